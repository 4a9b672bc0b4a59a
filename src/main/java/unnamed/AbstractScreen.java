package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Base for a group of screens. Subclasses supply the root view and look up views by screen id. The
 * context and midlet are set once by the constructor.
 */
public abstract class AbstractScreen {

	/** Reference to the midlet. */
	protected MIDlet midlet;

	/** Reference to the application context. */
	protected AppContext context;

	/**
	 * Constructor.
	 * @param context The shared application context
	 * @param midlet The main MIDLet of the application
	 */
	public AbstractScreen(AppContext context, MIDlet midlet) {
		this.context = context;
		this.midlet = midlet;
	}

	/**
	 * Returns the root view.
	 * @return The root View.
	 */
	public abstract ExtendedResponseListener getRootView();

	/**
	 * Returns the view for a screen.
	 * @param s Screen Id
	 * @return The view pointed by the Screen ID
	 */
	public abstract ListenerBase getView(String s);

}
