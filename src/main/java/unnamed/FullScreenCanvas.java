/*
 * Base for screens drawn on the shared AppContext display instead of owning a platform Canvas. Key
 * and repaint calls go to AppContext.getInstance(), and showScreen and hideScreen move this
 * screen's commands, title and navigator on and off that display. Subclasses implement paint and
 * may override onShow, onHide and onClosed, which run after the shown flag changes. addCommand,
 * removeCommand and setTitle update the display at once only while the screen is shown; otherwise
 * they take effect at the next showScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class FullScreenCanvas implements ScreenCommandListener {

    private ActionTarget navigator;

    boolean shown;

    public CommandSet commands;

    String title;

    protected FullScreenCanvas() {
    }

    public int getGameAction(int keyCode) {
        return AppContext.getInstance().getGameAction(keyCode);
    }

    protected void onKeyPressed(int keyCode) {
    }

    protected void onKeyReleased(int keyCode) {
    }

    protected void onKeyRepeated(int keyCode) {
    }

    /**
     * The null check lets repaint be called before a display exists; serviceRepaints has no such
     * check.
     */
    public final void repaint() {
        AppContext display = AppContext.getInstance();
        if (display != null) {
            display.redraw();
        }
    }

    public final void serviceRepaints() {
        AppContext display = AppContext.getInstance();
        display.serviceRepaints();
    }

    protected void showScreen() {
        if (commands != null) {
            Object[] commandSet = commands.toArray();
            AppContext display = AppContext.getInstance();
            // Full-screen mode is turned off only when this screen has commands.
            display.setFullScreenMode(false);
            for (int i = 0; i < commandSet.length; i++) {
                Command command = (Command) commandSet[i];
                // A null entry ends the copy, so no command after it is added.
                if (command == null) {
                    break;
                }
                display.addCommand(command);
            }
            // setNavigator is called only when this screen has commands.
            display.setNavigator(navigator);
        }
        if (title != null) {
            AppContext.getInstance().setTitle(title);
        }
        shown = true;
        onShow();
    }

    protected void hideScreen() {
        if (commands != null) {
            Object[] commandSet = commands.toArray();
            AppContext display = AppContext.getInstance();
            // The current canvas is read first so that commands it shares with this screen stay on
            // the display.
            FullScreenCanvas current = display.currentCanvas;
            for (int i = 0; i < commandSet.length; i++) {
                Command command = (Command) commandSet[i];
                if (command == null) {
                    break;
                }
                // commands still used by the current canvas stay on the display
                if (!(current != null && current.commands != null && current.commands.contains(command))) {
                    display.removeCommand(command);
                }
            }
        }
        shown = false;
        onHide();
    }

    protected void close() {
        // close hides the screen before calling onClosed.
        hideScreen();
        onClosed();
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onClosed() {
    }

    protected abstract void paint(Graphics g);

    /** A command chosen while this canvas is shown goes to its navigator. */
    public void onCommand(Command command) {
        if (navigator != null) {
            navigator.onAction(command, this);
        }
    }

    public void sizeChanged(int _w, int _h) {
    }

    public boolean isShown() {
        return shown;
    }

    public int getWidth() {
        return AppContext.getScreenWidth();
    }

    /**
     * With commands, the display instance's screenHeight field is used; without them, the static
     * AppContext.getScreenHeight() is used.
     */
    public int getHeight() {
        if (commands != null) {
            return AppContext.getInstance().screenHeight;
        } else {
            return AppContext.getScreenHeight();
        }
    }

    public void setNavigator(ActionTarget _nav) {
        navigator = _nav;
    }

    public ActionTarget getNavigator() {
        return navigator;
    }

    public void addCommand(Command command) {
        if (commands == null) {
            commands = new CommandSet();
        }
        // Membership is checked before add, so the display gets the command only when it was not
        // already in the set and the screen is shown.
        boolean added = !commands.contains(command);
        commands.add(command);
        if (added && shown) {
            AppContext.getInstance().addCommand(command);
        }
    }

    public void removeCommand(Command command) {
        if (commands == null) {
            return;
        }
        commands.remove(command);
        if (shown) {
            // If the set still contains the command after removal, it is left on the display.
            if (!commands.contains(command)) {
                AppContext.getInstance().removeCommand(command);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (shown) {
            AppContext.getInstance().setTitle(title);
        }
    }

    public String getTitle() {
        return title;
    }
}
