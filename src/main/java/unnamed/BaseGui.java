package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The base of every screen. It registers itself with ScreenManager under its name, so the screen
 * that goes on from it can read its request (getValue) through getCurrentScreen(). A screen
 * builds its UI once (init calls buildUi), shows it when ScreenManager calls loadData, and hears
 * the commands of its forms and alerts, which take it as their ActionTarget, in handleCommand.
 */
public abstract class BaseGui implements ListenerBase, ActionTarget {

    private final String name;

    protected AppContext display;

    protected MIDlet midlet;

    private boolean built;

    public BaseGui(String name, AppContext display, MIDlet midlet) {
        this.name = name;
        this.display = display;
        this.midlet = midlet;
        // A screen registers from this constructor, before the subclass has set its own fields.
        ScreenManager.registerScreen(name, this);
    }

    public String getName() {
        return name;
    }

    /** Builds the UI, once. */
    protected void init() {
        // The built flag makes init safe to call more than once: buildUi runs only the first time.
        if (!built) {
            built = true;
            buildUi();
        }
    }

    protected abstract void buildUi();

    public void onAction(Command command, ScreenCommandListener screen) {
        // The handled result is dropped, so an unused command simply does nothing.
        handleCommand(command, screen);
    }

    /** A command of one of the screen's forms or alerts; true when the screen used it. */
    public boolean handleCommand(Command command, ScreenCommandListener screen) {
        return false;
    }
}
