/*
 * Starts a new RequestThread for the endpoint and XML body and returns without waiting for it.
 */
package unnamed;

public class RequestLauncher {

    public static void startRequest(final AppContext context, final String endPoint, final String xmlString) {
        new RequestThread(endPoint, xmlString, context).start();
    }
}
