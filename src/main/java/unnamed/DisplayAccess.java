/*
 * Gives screens a color lookup and a way to make a context or a screen current.
 */
package unnamed;

public interface DisplayAccess
{
	public int getColor(int color);

	public void setScreen(AppContext appContext);
	
	public void setDisplayable(ScreenCommandListener screen);
}
