/*
 * Watchdog thread for an HTTP request: run polls every 10 ms until timeoutMillis have passed since
 * it started. It then closes the connection, sets timedOut and calls the listener's onComplete.
 * Calling cancel before the deadline ends the loop without closing anything. expire and cancel are
 * synchronized, and expire rechecks running, so a cancel that lands just before the deadline
 * prevents both the close and the callback.
 */
package unnamed;

import javax.microedition.io.HttpConnection;

class ConnectionTimeout extends Thread {

    long timeoutMillis = 75000;
    volatile boolean running = true;
    boolean timedOut = false;
    ResponseListener listener;
    HttpConnection connection;
    private final HttpClient owner;

    public ConnectionTimeout(HttpClient httpClient, long millis, ResponseListener callback) {
        this.owner = httpClient;
        // The 75000 default is overwritten at once by millis.
        timeoutMillis = 75000;
        this.timeoutMillis = millis;
        listener = callback;
    }

    public void setConnection(HttpConnection conn) {
        connection = conn;
    }

    public void run() {
        // The deadline is fixed when the thread starts running, not when it is constructed.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            try {
                if (!running) {
                    break;
                }
                sleep(10);
                long now = System.currentTimeMillis();
                if (end > now) {
                    continue;
                }
                expire();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // closes the connection and notifies the listener once the deadline has passed
    private synchronized void expire() {
        if (running) {
            try {
                timedOut = true;
                // A failed close, including a NullPointerException when no connection was set, is
                // swallowed; cancel and the callback still run.
                connection.close();
            } catch (Exception e) {
            }
            cancel();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public synchronized void cancel() {
        running = false;
    }
}
