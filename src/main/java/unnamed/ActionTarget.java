package unnamed;

/**
 * Listener for user-initiated actions in the user interface.
 */
public interface ActionTarget {
	/**
	 * Informs the <tt>ActionTarget</tt> that a user action has occurred.
	 */
	void onAction(Command c, ScreenCommandListener dis);
}
