/*
 * Keeps a registry of named screens and falls back to a factory for any name that is not
 * registered. It also remembers the screen last left and the home screen. showScreen records the
 * screen being left before loading the target, so the target can read that screen's value through
 * getCurrentScreen. reset clears that record and the registry, then reloads the home screen.
 */
package unnamed;

import java.util.Hashtable;

public class ScreenManager {
	private static Hashtable screens = new Hashtable(5); 
	private static ExtendedResponseListener homeScreen = null;
	private static ListenerBase currentScreen = null;
	private static AbstractScreen screenFactory = null;
	
	public static void setScreenFactory(AbstractScreen factory) {
		
		screenFactory = factory;
	}

	public static void registerScreen(String name, ListenerBase screen) {
		
		screens.put(name, screen);
	}

	// Falls back to the factory for screens that were not registered.
	public static ListenerBase getScreen(String name) {
		
		Object screen = screens.get(name);
		if (screen == null && screenFactory != null) {
			screen = screenFactory.getView(name);
		}

		return screen == null?null:(ListenerBase)screen;
	}

	// Remembers the screen being left and shows the target screen.
	public static void showScreen(String fromName, String toName) {
		
		// The screen being left is recorded even when the target cannot be found, in which case
		// nothing new is loaded.
		currentScreen = getScreen(fromName);
		ListenerBase target = getScreen(toName);
		if (target == null) {
			return;
		}

		target.loadData();
	}

	public static void setHomeScreen(ExtendedResponseListener screen) {
		
		homeScreen = screen;
	}

	public static void reset() {
		
		currentScreen = null;
		// The registry is cleared only when a factory exists to recreate the screens.
		if (screenFactory != null) {
			screens.clear();
		}

		if (getHomeScreen() != null) {
			getHomeScreen().loadData();
		}

	}

	public static ExtendedResponseListener getHomeScreen() {
		
		if (homeScreen == null) {
			// Without a home screen set earlier, this needs a factory; the root view it returns is
			// kept for later calls.
			homeScreen = screenFactory.getRootView();
		}

		return homeScreen;
	}

	public static ListenerBase getCurrentScreen() {
		
		return currentScreen;
	}

	public static void clearScreens() {
		
		screens.clear();
	}

}
