/*
 * Callback interface whose one method acts on a given Surface.
 */
package unnamed;

public interface ActionHandler {
    public void handle(Surface surface);
}
