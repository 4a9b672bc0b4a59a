/*
 * A dialog surface that shows a message, keeps an OK command available while no other command is
 * shown, and on its action returns to the screen that was current before it appeared. onShow
 * records the show time and the screen to go back to. update ticks the child items and, when a
 * timeout is set, fires onAction once that much time has passed. onAction pushes the remembered
 * screen onto the display stack and clears it, so later calls do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Alert
    extends Surface
    implements ActionTarget
{

    public static final Command okCommand = UiStyles.defaultOkCommand;

    // -2 means no automatic dismissal
    private int timeoutSec = -2;

    /**
     * Set from System.currentTimeMillis in onShow and subtracted from the time given to update, so
     * timeoutSec is compared in the same milliseconds that callers pass, e.g. setTimeout(2000).
     */
    private long shownAt;

    private AlertType listener;

    private IconItem textItem;

    private AnimatedItem imageItem;

    /**
     * Screen to return to on action; captured in onShow from the top of the display stack when
     * that is not this alert, and consumed by onAction.
     */
    protected Screen pendingNext;

    /**
     * Count of showCommand calls minus hideCommand calls; the constructor's own
     * showCommand(okCommand) makes it 1.
     */
    private int showDepth;

    private ItemPosition style;

    public Alert(String mtext) {
        this(mtext, null, null, null, UiStyles.alertStyle);
    }

    public Alert(String title, String text, Image image, AlertType alertType, ItemPosition style) {
        super(title, style, true);

        if (text != null || image != null) {
            buildText(text, image, null);
        }

        showCommand(okCommand);

        super.setCommandListener(this);
    }

    /**
     * okCommand is always removed before c is added. Example: the constructor brings the depth to
     * 1, and a caller's showCommand(Commands.OK) brings it to 2, which turns automatic dismissal
     * off.
     */
    public void showCommand(Command c) {
        super.hideCommand(okCommand);

        super.showCommand(c);

        showDepth++;

        if (showDepth > 1) {
            timeoutSec = -2;
        }
    }

    /**
     * When the count drops back to 0, okCommand is put back so the alert is not left with no
     * command.
     */
    public void hideCommand(Command c) {
        super.hideCommand(c);

        --showDepth;

        if (showDepth == 0) {
            super.showCommand(okCommand);
        }
    }

    /**
     * A null listener restores the alert itself, so its onAction still handles dismissal.
     */
    public void setCommandListener(ActionTarget l) {
        if (l == null) {
            super.setCommandListener(this);
        }else  {super.setCommandListener(l);}
    }


    /**
     * Creates the message item, with the style only when one is given, left-aligned through
     * textAlignment 0, and appends it to the surface's item group.
     */
    private void buildText(String text, Image img, ItemPosition style) {
        if (style == null) {
            textItem = new IconItem(text, img);
        } else {
            textItem = new IconItem(text, img, style);
        }

        textItem.textAlignment = 0;

        itemGroup.add(textItem);
    }

    public void setTimeout(int millis) {
        timeoutSec = millis;
    }

    public void setListener(AlertType at) {
        listener = at;
    }

    public void setText(String text) {
        updateText(text, null);
    }
    /**
     * With no style argument the field style is used; a missing item is created, otherwise an
     * existing one is restyled, and then the text is set.
     */
    public void updateText(String string, ItemPosition style) {
        if (style == null) style = this.style;

        if (textItem == null) {
            buildText(string, null, style);
        }
        else if (style != null) {textItem.setStyle(style);}

        textItem.setText(string);
    }

    protected String getTypeName() {
        return "alert";
    }

    public void update(long elapsedSec, Painter p) {
        super.update(elapsedSec, p);
        if (textItem != null) {
            textItem.update(elapsedSec, p);
        }
       if (imageItem != null) {
            imageItem.update(elapsedSec, p);
        }

        // Example: shown at 1000 with setTimeout(2000), an update at 3001 gives 2001 > 2000 and
        // fires onAction as if OK were chosen.
        if (timeoutSec != -2) {
            if (elapsedSec - shownAt > timeoutSec)
                onAction(okCommand, this);
        }
    }

    public void onAction(Command c, ScreenCommandListener s) {
        if (pendingNext == null) {
            return;
        }

        Screen view = pendingNext;
        pendingNext = null;

        UiStyles.displayStack.push(view);
    }

    public void onShow() {
        shownAt = System.currentTimeMillis();

        // A message held by the surface with no text item yet is moved into a text item and
        // cleared from the surface.
        if (textItem == null && getMessage() != null) {
            setText(getMessage());
            setMessage((String)null);
        }

        // Captured only when none is pending, so showing the alert again keeps the screen it first
        // came from.
        if (pendingNext == null) {
            Screen currentScreen = UiStyles.displayStack.current();
            if (currentScreen != this && currentScreen != null) {
                pendingNext = currentScreen;
            }
        }

        super.onShow();
    }

    public void applyStyle(ItemPosition style) {
        super.applyStyle(style);
    }



}
