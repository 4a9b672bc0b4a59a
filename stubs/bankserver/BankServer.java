/*
 * Stand-in for the bank's GPRS server, which cannot be had: a plain HTTP server on 127.0.0.1
 * that knows one user (ID and MPIN from its arguments). It takes the body the app posts,
 * "<CODE> [...] <userId>,<data>", decrypts data with the user's key and answers from what it
 * decrypted: MBSEG (GPRS activation) gets a new 10-character activation code, any other code one
 * line naming the code and the request. An unknown user or data that does not decrypt gets an
 * error line. Usage: BankServer <port> <userId> <mpin>
 */
package bankserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.CipherUtil;

public class BankServer implements HttpHandler {

    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final String userId;
    private final byte[] key;
    private final Random random = new Random();

    BankServer(String userId, String mpin) {
        this.userId = userId;
        this.key = CipherUtil.deriveKey(userId, mpin, 16);
    }

    public static HttpServer start(int port, String userId, String mpin) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new BankServer(userId, mpin));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Bank server on 127.0.0.1:" + args[0] + " for user " + args[1]);
    }

    public void handle(HttpExchange exchange) throws IOException {
        byte[] reply = answer(new String(readAll(exchange.getRequestBody()))).getBytes();
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** The answer to one request body. */
    String answer(String body) {
        int comma = body.indexOf(',');
        int space = body.indexOf(' ');
        if (comma < 0 || space < 0 || space > comma) {
            return "ERROR: malformed request";
        }
        String head = body.substring(0, comma);
        String code = head.substring(0, space);
        String user = head.substring(head.lastIndexOf(' ') + 1);
        if (!user.equals(userId)) {
            return "ERROR: unknown user " + user;
        }
        String request;
        try {
            byte[] plain = CipherUtil.decryptEncoded(body.substring(comma + 1).trim().getBytes(), key);
            // the first 7 bytes are the packed timestamp
            request = new String(plain, 7, plain.length - 7);
        } catch (RuntimeException e) {
            return "ERROR: request does not decrypt";
        }
        System.out.println("Bank server: " + code + " from " + user + ": " + request);
        if (code.equals("MBSEG")) {
            StringBuffer activation = new StringBuffer();
            for (int i = 0; i < 10; i++) {
                activation.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            return activation.toString();
        }
        return code + " received: " + request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        for (int n; (n = in.read(buf)) != -1;) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
