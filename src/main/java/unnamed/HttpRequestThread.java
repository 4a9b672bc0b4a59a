/*
 * Runs one HTTP POST on its own thread: it starts a ConnectionTimeout, opens the connection and
 * registers it with that timeout, sends the headers and body, reads the whole reply and the
 * response headers, then reports to the listener. The timeout is cancelled before either callback,
 * and each callback runs only if timedOut is still false. As a result, this thread calls the
 * listener at most once, with either onResponse or onError.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * POSTs one request body and hands the reply to its listener; a ConnectionTimeout ends a
 * request that takes longer than timeoutMs.
 */
class HttpRequestThread extends Thread {

    private final long timeoutMs;
    private final ResponseListener listener;
    private final String url;
    private final String[] headerNames;
    private final String[] headerValues;
    private final String body;

    HttpRequestThread(long timeoutMs, ResponseListener listener, String url, String[] headerNames,
            String[] headerValues, String body) {
        this.timeoutMs = timeoutMs;
        this.listener = listener;
        this.url = url;
        this.headerNames = headerNames;
        this.headerValues = headerValues;
        this.body = body;
    }

    public void run() {
        // The timeout is started before Connector.open, so its clock already runs while the
        // connection is being set up. It receives the connection only once one exists.
        ConnectionTimeout timeout = new ConnectionTimeout(HttpClient.getInstance(), timeoutMs, listener);
        timeout.start();
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            timeout.setConnection(connection);
            connection.setRequestMethod(HttpConnection.POST);
            // Names and values are paired by index, so headerValues must be at least as long as
            // headerNames.
            for (int i = 0; i < headerNames.length; i++) {
                connection.setRequestProperty(headerNames[i], headerValues[i]);
            }
            // String.getBytes uses the platform default encoding.
            byte[] bytes = body.getBytes();
            OutputStream out = connection.openOutputStream();
            out.write(bytes);
            out.close();

            InputStream in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            // Reads 512 bytes at a time until end of stream, so the whole reply is held in memory
            // before the listener sees it.
            for (int n; (n = in.read(buf)) != -1;) {
                reply.write(buf, 0, n);
            }
            in.close();
            Vector names = new Vector();
            Vector values = new Vector();
            // Header keys are indexed from 0 until getHeaderFieldKey returns null.
            for (int i = 0; connection.getHeaderFieldKey(i) != null; i++) {
                names.addElement(connection.getHeaderFieldKey(i));
                values.addElement(connection.getHeaderField(i));
            }
            String[] nameArray = new String[names.size()];
            String[] valueArray = new String[values.size()];
            names.copyInto(nameArray);
            values.copyInto(valueArray);
            // Once the timeout has fired, the reply is dropped, and the listener is not called
            // from here.
            timeout.cancel();
            if (!timeout.timedOut) {
                listener.onResponse(reply.toByteArray(), nameArray, valueArray);
            }
        } catch (IOException e) {
            timeout.cancel();
            if (!timeout.timedOut) {
                listener.onError(e);
            }
        } finally {
            // A failure while closing is ignored, because the listener has already had its single
            // callback.
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
