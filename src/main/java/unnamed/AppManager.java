/*
 * Holds one pending navigator and displayable in static fields. Any action clears the pending
 * state and shows the held displayable on its navigator, once.
 */
package unnamed;

public final class AppManager implements ActionTarget {

	private static final ObjectPool pool = new ObjectPool(100);

	/**
	 * Shared "Return" command.
	 */
	public final static Command returnCommand = new Command("Return",
			1, 1);

	private static AppContext pendingNavigator;
	private static ScreenCommandListener pendingDisplayable;
	private static NavigationState pendingState;

	public void onAction(Command c, ScreenCommandListener d) {
		pendingState = null;

		// Hand the pending displayable back to its navigator
		AppContext tempNavigator = pendingNavigator;
		// The fields are cleared before setCurrent, so a second action finds nothing pending and
		// does nothing.
		pendingNavigator = null;
		ScreenCommandListener tempDisplayable = pendingDisplayable;
		pendingDisplayable = null;
		if (tempNavigator != null) {
			tempNavigator.setCurrent(tempDisplayable);
		}
	}
	
	public static void clearState(){
	}

}
