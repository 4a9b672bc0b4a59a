/*
 * Passes every action on to a Surface's handleCommand, ignoring the screen it came from.
 */
package unnamed;

class ActionForwarder implements ActionTarget {
	private final Surface delegate;

	ActionForwarder(Surface menuScreen) {
		this.delegate = menuScreen;
	}

	public void onAction(Command command, ScreenCommandListener displayable) {
		delegate.handleCommand(command);
	}
}
