#!/usr/bin/env bash
# Builds the MIDlet, starts the stand-in bank server on 127.0.0.1 and opens the MIDlet in
# MicroEmulator's window, with the JVM's HTTP proxy pointed at the bank server.
# Usage: ./run.sh [userId] [mpin] [port]   (the user the bank server knows; needs a display)
set -euo pipefail
cd "$(dirname "$0")"
USER_ID=${1:-USER01}
MPIN=${2:-123456}
PORT=${3:-8642}
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" bankserver.BankServer "$PORT" "$USER_ID" "$MPIN" &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" \
    org.microemu.app.Main --appclassloader system unnamed.BankingMidlet
