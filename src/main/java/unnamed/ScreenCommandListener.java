/*
 * Callback receiving commands via onCommand and new screen dimensions via sizeChanged.
 */
package unnamed;

public interface ScreenCommandListener {

	public void onCommand(Command command);

	public void sizeChanged(int width, int height);

}
