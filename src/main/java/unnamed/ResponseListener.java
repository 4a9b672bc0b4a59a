/*
 * Callbacks for a request: parsed data as name/value arrays, a failure, and completion.
 */
package unnamed;

public interface ResponseListener
{

    public abstract void onResponse(byte data[], String names[], String values[]);

    public abstract void onError(Exception exception);

        public abstract void onComplete();
}
