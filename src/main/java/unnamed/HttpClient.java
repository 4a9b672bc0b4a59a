/*
 * Keeps one lazily created shared instance that starts a new HttpRequestThread for each request,
 * with the body, URL, header arrays, timeout and the listener that receives the result.
 * sendRequest returns as soon as the thread is started.
 */
package unnamed;

public class  HttpClient {

    protected static HttpClient instance = null;

    public static HttpClient getInstance() {
        if (instance == null)
            instance = new HttpClient();

        return instance;
    }

    /**
     * Protected, so instances come only from getInstance or subclasses.
     */
    protected HttpClient() {
    }

    protected String getBaseUrl() {
        return "";
    }

    /**
     * Convenience form that sends a single Content-Type: text/plain header.
     */
    public void sendRequest(
        String body,
        String jarUrl,
        ResponseListener listener,
        long timeoutMs) {

            sendRequest(body, jarUrl, listener, timeoutMs, new String[] { "Content-Type"
        }, new String[] { "text/plain"
        });
    }
    public void sendRequest(
        String body,
        String url,
        ResponseListener listener,
        long timeoutMs,
        String[] headerNames,
        String[] headerValues) {

        HttpRequestThread t = new HttpRequestThread(timeoutMs, listener, url, headerNames,
                headerValues, body);
                t.start();
    }


}
