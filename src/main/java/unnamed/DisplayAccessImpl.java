/*
 * Implements DisplayAccess by forwarding each call to the MIDP Display bound to the midlet.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class DisplayAccessImpl implements DisplayAccess
{
	// the MIDP display class for this midlet.
	Display display;

	/**
	 * Construct a new instance with the specified parameters.
	 */
	protected DisplayAccessImpl(MIDlet midlet)
	{
		display = Display.getDisplay(midlet);
	}

	public int getColor(int id)
	{
		return display.getColor(id);
	}

	public void setScreen(AppContext appContext)
	{
		display.setCurrent(appContext);
	}

	public void setDisplayable(ScreenCommandListener screen)
	{
		// The screen must also be a Displayable, or this cast throws ClassCastException.
		Displayable d = (Displayable) screen;
		display.setCurrent(d);
	}

	/**
	 * Factory method that wraps the protected constructor.
	 */
	public static DisplayAccessImpl create(MIDlet midlet)
	{
		DisplayAccessImpl impl = new DisplayAccessImpl(midlet);
		return impl;
	}
}
