/*
 * Holds its items in one root ItemGroup and passes keys, layout, painting and show/hide to it.
 * handleCommand resolves commands by trying the focused item first and then the ActionTarget.
 * setCommands and flush swap in a temporary soft-key set and back again. While the temporary set
 * shows, addCommand and removeCommand edit the saved set, and focusChanged stops swapping item
 * commands. Painting clamps the scroll offset to the content height and draws a scroll bar when
 * the content is taller than the view.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of items drawn on the AppContext canvas: the base of Form, Alert and ListScreen. It
 * lays its items out from top to bottom and scrolls to keep the focused one in view. Keys go to
 * its items; a command goes to the focused item when that item offers it, else to the listener
 * set with setCommandListener.
 */
public class Surface extends Screen implements ItemListener {

    protected ItemGroup itemGroup;

    /**
     * Reset on each key press and on show, so it records the last user activity.
     */
    public long lastActiveTime = System.currentTimeMillis();

    protected ItemPosition style;

    private ActionTarget listener;

    private ItemChangeListener itemListener;

    /**
     * Non-null only while setCommands' temporary set shows; it holds the commands that flush
     * restores.
     */
    private CommandSet savedCommands;

    /**
     * The item whose commands are currently on the soft keys, so focusChanged knows which ones to
     * remove.
     */
    private Item commandItem;

    private String message;

    /**
     * Pixels scrolled from the top; paint clamps it between 0 and the content height minus the
     * view height.
     */
    private int scrollY;

    public Surface() {
        this(null, null, true);
    }

    public Surface(String label, ItemPosition style, boolean scrollable) {
        title = label;
        itemGroup = new ItemGroup(null, false, null, 0);
        itemGroup.owner = this;
        setNavigator(new ActionForwarder(this));
        if (style != null) {
            applyStyle(style);
        }
    }

    public void applyStyle(ItemPosition style) {
        this.style = style;
    }

    protected String getTypeName() {
        return "surface";
    }

    public void setCommandListener(ActionTarget listener) {
        this.listener = listener;
    }

    public void setItemListener(ItemChangeListener listener) {
        itemListener = listener;
    }

    public void showCommand(Command command) {
        addCommand(command);
    }

    public void hideCommand(Command command) {
        removeCommand(command);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // ------------------------------------------------------------------ commands

    /** Runs a command: the focused item's own, else the listener's. */
    public void handleCommand(Command command) {
        Item focused = itemGroup.focusedItem;
        // While a temporary set shows, the focused item gets a first try at every command, not
        // only the ones it accepts. The command falls to the listener if the item does not handle
        // it.
        if (focused != null && (savedCommands != null || focused.acceptsCommand(command))
                && focused.handleCommand(command)) {
            repaint();
            return;
        }
        if (listener != null) {
            listener.onAction(command, this);
        }
    }

    public void notifyCommand(Command command) {
        handleCommand(command);
    }

    /** An item's command that the item has no listener for goes to the surface's listener. */
    public void onItemCommand(Command command, Item item) {
        if (listener != null) {
            listener.onAction(command, this);
        }
    }

    /** Offers the group's default command on the soft keys. */
    protected void handleSelection(Command command, Item source) {
        if (command != null) {
            addCommand(command);
        }
    }

    /** Shows only these commands until flush. */
    public void setCommands(Command[] temporary) {
        // Only the first call saves the surface's own commands; a second call before flush keeps
        // the set saved first.
        if (savedCommands == null) {
            savedCommands = new CommandSet();
            Object[] own = commands == null ? new Object[0] : commands.toArray();
            for (int i = 0; i < own.length; i++) {
                savedCommands.add(own[i]);
            }
        }
        replaceCommands(temporary);
    }

    /** Puts back the commands setCommands replaced, and repaints. */
    public void flush() {
        if (savedCommands != null) {
            Object[] saved = savedCommands.toArray();
            // Cleared first, so that later addCommand and removeCommand calls act on the shown
            // commands again.
            savedCommands = null;
            replaceCommands(saved);
        }
        repaint();
    }

    /** While setCommands' set shows, a command added or removed goes to the set flush puts back. */
    public void addCommand(Command command) {
        if (savedCommands != null) {
            savedCommands.add(command);
        } else {
            super.addCommand(command);
        }
    }

    public void removeCommand(Command command) {
        if (savedCommands != null) {
            savedCommands.remove(command);
        } else {
            super.removeCommand(command);
        }
    }

    private void replaceCommands(Object[] replacement) {
        if (commands != null) {
            Object[] old = commands.toArray();
            for (int i = 0; i < old.length; i++) {
                // The super methods bypass the redirection into the saved set, so these calls act
                // on the shown commands.
                super.removeCommand((Command) old[i]);
            }
        }
        for (int i = 0; i < replacement.length; i++) {
            super.addCommand((Command) replacement[i]);
        }
    }

    /** Offers the focused item's commands in place of the previous item's. */
    void focusChanged() {
        Item focused = itemGroup.focusedItem;
        // While a temporary set shows, item commands are not swapped, so that set stays as it was
        // set.
        if (focused == commandItem || savedCommands != null) {
            return;
        }
        if (commandItem != null && commandItem.commands != null) {
            Object[] old = commandItem.commands.toArray();
            for (int i = 0; i < old.length; i++) {
                removeCommand((Command) old[i]);
            }
        }
        commandItem = focused;
        if (focused != null && focused.commands != null) {
            Object[] offered = focused.commands.toArray();
            for (int i = 0; i < offered.length; i++) {
                addCommand((Command) offered[i]);
            }
        }
    }

    void itemChanged(Item item) {
        if (itemListener != null) {
            itemListener.onItem(item);
        }
    }

    // ------------------------------------------------------------------ keys

    public boolean isPointerOn(int keyCode, int gameAction) {
        return gameAction == Canvas.FIRE;
    }

    private int gameAction(int keyCode) {
        // getGameAction throws IllegalArgumentException for a key code that is not valid; that
        // case counts as no game action.
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    protected void onKeyPressed(int keyCode) {
        lastActiveTime = System.currentTimeMillis();
        int action = gameAction(keyCode);
        // Keys that the items consume scroll the view to the focus. An unconsumed UP or DOWN
        // scrolls the view by 20 pixels, which paint later clamps.
        if (itemGroup.handleKey(keyCode, action)) {
            scrollToFocus();
        } else if (action == Canvas.UP || action == Canvas.DOWN) {
            scrollY += action == Canvas.UP ? -20 : 20;
        }
        repaint();
    }

    protected void onKeyRepeated(int keyCode) {
        onKeyPressed(keyCode);
    }

    protected void onKeyReleased(int keyCode) {
        itemGroup.handleKeyPress(keyCode, gameAction(keyCode));
        repaint();
    }

    // ------------------------------------------------------------------ layout and painting

    public void attach(Item item) {
        item.relayout();
        repaint();
    }

    public void markDirty(int x, int y, int width, int height) {
        repaint();
    }

    private int viewHeight() {
        // Leaves two pixels of margin at the top and at the bottom, so a 320-pixel screen gives a
        // 316-pixel view.
        return getHeight() - 4;
    }

    private void layoutItems() {
        itemGroup.getItemWidth(getWidth() - 6, getWidth() - 6, viewHeight());
    }

    /** Scrolls so that the focused item, or the open list's focused option, is in view. */
    void scrollToFocus() {
        layoutItems();
        int top = 0;
        int bottom = 0;
        Item group = itemGroup;
        Item focused = itemGroup.focusedItem;
        // Walks down nested groups, adding each focused item's offset. It stops at an item that is
        // not a group, or at an item lying past its group's height.
        while (focused != null && focused.layoutY + focused.height <= group.height) {
            top += focused.layoutY;
            bottom = top + focused.height;
            if (!(focused instanceof ItemGroup)) {
                break;
            }
            group = focused;
            focused = ((ItemGroup) focused).focusedItem;
        }
        // Bottom is checked before top, so an item taller than the view ends up with its top in
        // view.
        if (bottom > scrollY + viewHeight()) {
            scrollY = bottom - viewHeight();
        }
        if (top < scrollY) {
            scrollY = top;
        }
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        layoutItems();
        int content = itemGroup.height;
        // When the content is shorter than the view, this goes negative and the next check sets it
        // to 0.
        if (scrollY > content - viewHeight()) {
            scrollY = content - viewHeight();
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        itemGroup.paint(2, 2 - scrollY, 2, w - 4, g);
        if (content > viewHeight()) {
            // The bar length is the visible share of the screen, at least 10 pixels. With h 320,
            // view 316 and content 632 it is 160, and at the largest scrollY of 316, barY is (320
            // - 160) * 316 / 316 = 160, touching the bottom.
            int barHeight = Math.max(10, h * viewHeight() / content);
            int barY = (h - barHeight) * scrollY / (content - viewHeight());
            g.setColor(0x808080);
            g.fillRect(w - 3, barY, 3, barHeight);
        }
    }

    public void update(long now, Painter painter) {
        itemGroup.update(now, painter);
    }

    protected void onShow() {
        lastActiveTime = System.currentTimeMillis();
        itemGroup.onShow();
        // With nothing focused, focus is moved forward once; then focusChanged puts the focused
        // item's commands on the soft keys.
        if (itemGroup.focusIndex == -1) {
            itemGroup.moveFocus(1);
        }
        focusChanged();
    }

    protected void onHide() {
        itemGroup.onHide();
    }

    public void onCommand(Command command) {
        handleCommand(command);
    }
}
