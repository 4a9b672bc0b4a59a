/*
 * Stand-in for the phone's SMS radio: MicroEmulator serves Connector.open("sms://<number>") with
 * this class. Sending prints "SMS to <number>: <text>" and keeps the number and text in SENT,
 * where a test can read them.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    /** Every message sent, oldest first, as String[] { number, text }. */
    public static final Vector SENT = new Vector();

    private String number;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        Connection connection = new Connection();
        connection.number = name.substring("sms://".length());
        return connection;
    }

    /**
     * Type is ignored: always a text message, where WMA rejects unknown types.
     */
    public Message newMessage(String type) {
        return new TextMessage() {
            private String text;

            public void setPayloadText(String text) {
                this.text = text;
            }

            public String getPayloadText() {
                return text;
            }
        };
    }

    public void send(Message message) throws IOException {
        String text = ((TextMessage) message).getPayloadText();
        System.out.println("SMS to " + number + ": " + text);
        SENT.addElement(new String[] { number, text });
    }

    public void close() {
    }
}
