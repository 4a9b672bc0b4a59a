/*
 * Runs the HTTP client against two local endpoints: the bank server started in-process, and a
 * socket that accepts a connection but never answers. Each request goes through send, which points
 * the JVM's HTTP proxy properties at the local port, sends to a fixed bank URL and blocks on a
 * Listener until a callback arrives. The Listener turns each callback into a one-line string, so a
 * test asserts on the text of whichever outcome came first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import bankserver.BankServer;

public class HttpClientTest {

    static class Listener implements ResponseListener {
        String result;

        public synchronized void onResponse(byte[] data, String[] names, String[] values) {
            result = "response: " + new String(data);
            notifyAll();
        }

        public synchronized void onError(Exception exception) {
            result = "error: " + exception;
            notifyAll();
        }

        public synchronized void onComplete() {
            result = "complete";
            notifyAll();
        }

        /**
         * Waits in 100 ms steps for up to 20 seconds. A callback that ran before await started is
         * still seen, because result is tested before each wait. If nothing arrives in time, null
         * is returned.
         */
        synchronized String await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (result == null && System.currentTimeMillis() < end) {
                wait(100);
            }
            return result;
        }
    }

    private static String send(int port, String body, long timeoutMs) throws InterruptedException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        Listener listener = new Listener();
        HttpClient.getInstance().sendRequest(body, "http://mobile.bank.example/gprs/", listener, timeoutMs);
        return listener.await();
    }

    @Test
    public void bankServerAnswersTheDecryptedRequest() throws Exception {
        Host.start();
        HttpServer server = BankServer.start(0, "USER01", "123456");
        try {
            int port = server.getAddress().getPort();
            byte[] packed = CodeUtils.packNibbles();
            // The plaintext is the packed nibbles followed by the 14 bytes of "svc=4001,12345",
            // encrypted under a key derived from the same user and MPIN the server was started
            // with.
            byte[] plain = new byte[packed.length + 14];
            System.arraycopy(packed, 0, plain, 0, packed.length);
            System.arraycopy("svc=4001,12345".getBytes(), 0, plain, packed.length, 14);
            String data = new String(CipherUtil.encrypt(plain, CipherUtil.deriveKey("USER01", "123456", 16)));

            assertEquals("response: MBSFT received: svc=4001,12345",
                    send(port, "MBSFT V0122 USER01," + data, 75000));
            // An activation request is expected to come back as a ten-character code of capitals
            // and digits.
            String activation = send(port, "MBSEG USER01," + data, 75000);
            assertTrue(activation, activation.matches("response: [A-Z0-9]{10}"));
            assertEquals("response: ERROR: unknown user USER02", send(port, "MBSFT USER02," + data, 75000));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aServerThatNeverAnswersEndsInComplete() throws Exception {
        Host.start();
        final ServerSocket silent = new ServerSocket(0);
        Thread acceptor = new Thread() {
            public void run() {
                try {
                    Socket socket = silent.accept();
                    // The connection is held open for 10 seconds with no reply, well past the 1000
                    // ms request timeout, so the listener should report completion rather than a
                    // response or an error.
                    Thread.sleep(10000);
                    socket.close();
                } catch (Exception e) {
                }
            }
        };
        acceptor.start();
        try {
            assertEquals("complete", send(silent.getLocalPort(), "MBSFT USER01,x", 1000));
        } finally {
            silent.close();
        }
    }
}
