package unnamed;

/**
 * The screen on display, as UiStyles.displayStack: while a new screen is being shown, current()
 * is still the one it replaces, so an Alert knows where to go back to.
 */
public class NavigationState {

    Screen current;

    public Screen current() {
        return current;
    }

    /** Shows view. */
    public void push(Screen view) {
        // The current field is left untouched, so it still names the screen being replaced.
        AppContext.getInstance().setCurrent(view);
    }
}
