/*
 * Adapts the platform CommandListener to the app's ActionTarget. Commands of the app's own Command
 * subclass are passed to the navigator along with the stored screen, and any other command is
 * ignored.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class CommandForwarder implements CommandListener {

    ActionTarget navigator;

    ScreenCommandListener screen;

    public CommandForwarder(ActionTarget nav, ScreenCommandListener screen) {
        navigator = nav;
        this.screen = screen;
    }

    public void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
        if (command instanceof Command) {
            navigator.onAction((Command) command, screen);
        }
    }
}
