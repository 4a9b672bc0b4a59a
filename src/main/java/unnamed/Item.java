package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of everything a Surface shows. An item is laid out for a width (layout sets width and
 * height), then painted at a position between a left and a right border. Keys reach the focused
 * item as handleKey (pressed) and handleKeyPress (released); a release of FIRE runs its default
 * command.
 */
public class Item implements FrameListener {

    /** Layout bits: 3 centred, 2 right, 0x100 expand. */
    public static final int LAYOUT_RIGHT = 2;
    /**
     * setLayout reads the low two bits as one value: 3 is centred, 2 is right, and 1 or 0 is left.
     */
    public static final int LAYOUT_CENTER = 3;
    public static final int LAYOUT_EXPAND = 0x100;

    protected String label;

    protected ItemPosition style;

    /** Who hears this item's commands when it has no listener of its own: its group or form. */
    public ItemListener owner;

    /** The group this item sits in. */
    public Item parent;

    /** The item whose commands decide whether a command walking up the groups stops here. */
    public Item itemListener;

    protected ItemListener commandListener;

    public Command defaultCommand;

    protected CommandSet commands;

    /** Position in the parent (layoutX, layoutY) and size, as last laid out. */
    public int x;
    public int y;
    public int width;
    public int height;
    public int layoutX;
    public int layoutY;
    public int layoutKey;
    public int contentWidth;
    public int contentHeight;
    public int itemWidth;
    public int itemHeight;
    /**
     * -1 means no preferred size; measure only uses values above 0.
     */
    public int preferredWidth = -1;
    public int preferredHeight = -1;
    public int availableHeight;
    public int originX;
    public int originY;
    public int outerWidth;
    public int outerHeight;
    public int maxX;
    public int maxY;
    public int offsetX;
    public int offsetY;
    public int relayoutFlags;

    /** 0: the item cannot be chosen; 1: it can. */
    public int state = 1;

    protected boolean laidOut;
    protected boolean shown;
    protected boolean isShown;
    protected boolean isPressed;
    protected boolean blockLayout = true;
    protected int layoutFlags;
    protected int layoutMode;
    protected boolean hasAlignment;
    protected boolean isCentered;
    protected boolean isRight;
    protected int padding = 2;
    protected int verticalPadding = 2;
    protected int paddingHorizontal = 2;
    protected int appearanceMode;
    protected boolean focusable;
    protected Font font;
    protected Widget renderer;
    /**
     * Set by the parent group to the item's position in it; LinkItem also sets it to an option
     * index.
     */
    protected int index;

    public Item() {
        this(null, 0, 0, null);
    }

    public Item(String label, int layout, int appearanceMode, ItemPosition style) {
        this.label = label;
        this.appearanceMode = appearanceMode;
        // Both calls invalidate. During construction shown is still false, so neither of them
        // repaints.
        setLayout(layout);
        setStyle(style);
    }

    public void setLayout(int layout) {
        layoutFlags = layout;
        hasAlignment = (layout & 3) != 0;
        isCentered = (layout & 3) == LAYOUT_CENTER;
        isRight = (layout & 3) == LAYOUT_RIGHT;
        invalidate(true);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        relayout();
    }

    public void setStyle(ItemPosition style) {
        setStyle(style, true);
    }

    /** Takes the style's font and colours; set false keeps the current font. */
    public void setStyle(ItemPosition style, boolean set) {
        if (style != null) {
            this.style = style;
            applyStyle(style, set);
        }
        // This runs even when style is null; with set true it still marks the layout stale.
        updateFont(style, set);
    }

    public void applyStyle(ItemPosition style, boolean defaults) {
        if (defaults && style.getFont() != null) {
            font = style.getFont();
        }
    }

    public void applyStyle(ItemPosition style) {
        applyStyle(style, true);
    }

    public void setFont(ItemPosition style) {
        setStyle(style);
    }

    public void updateFont(ItemPosition style, boolean fontChanged) {
        if (fontChanged) {
            invalidate(true);
        }
    }

    /** Applies a style that lasts while the item is in the given state; returns the one it had. */
    protected ItemPosition swapFont(ItemPosition style, int rule) {
        // The previous style is returned so the caller can put it back when the state ends.
        ItemPosition previous = this.style;
        setStyle(style);
        return previous;
    }

    public void updateFontState(ItemPosition style, boolean override) {
        // Replaces the style without taking its font or marking the layout stale.
        if (override && style != null) {
            this.style = style;
        }
    }

    protected Font getFont() {
        return font != null ? font : Font.getDefaultFont();
    }

    /** The foreground colour of the style (-17), black when it has none. */
    protected int getColor() {
        return style != null ? style.getSize() : 0;
    }

    // ------------------------------------------------------------------ layout

    /** Measures the item for the widths given; sets width and height. */
    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // Subclasses override measure or layout. Here the outer size and the content size both
        // come from itemWidth and itemHeight.
        measure(firstLineWidth, availWidth, availHeight);
        width = itemWidth;
        height = itemHeight;
        contentWidth = width;
        contentHeight = height;
    }

    /** Sets itemWidth and itemHeight; an item with no content is empty. */
    protected void measure(int firstLineWidth, int availWidth, int availHeight) {
        // A plain Item with no preferred size measures 0 by 0.
        itemWidth = preferredWidth > 0 ? preferredWidth : 0;
        itemHeight = preferredHeight > 0 ? preferredHeight : 0;
    }

    /** Lays the item out for availWidth at (parentX, parentY) and returns its width. */
    public int getItemWidth(int firstLineWidth, int availWidth, int availHeight) {
        layout(firstLineWidth, availWidth, availHeight);
        // laidOut is set here rather than in layout, so an override of layout need not set it.
        laidOut = true;
        outerWidth = width;
        outerHeight = height;
        maxX = width;
        maxY = height;
        return width;
    }

    /** Moves the item to its place in a row availWidth wide, by its alignment. */
    protected void adjustX(int availWidth) {
        if (isCentered) {
            // An item wider than the row gets a negative x: a 100-wide item in an 80-wide row sits
            // at -10 when centred and -20 when right-aligned.
            x = (availWidth - width) / 2;
        } else if (isRight) {
            x = availWidth - width;
        } else {
            x = 0;
        }
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    public void invalidate(boolean relayout) {
        // This only marks the item for measuring on the next layout pass; a hidden item is not
        // repainted.
        laidOut = false;
        if (shown) {
            repaint();
        }
    }

    public void relayout() {
        invalidate(true);
    }

    public boolean isCentered() {
        return isCentered;
    }

    public boolean isRightAligned() {
        return isRight;
    }

    public boolean isExpandable() {
        return (layoutFlags & LAYOUT_EXPAND) != 0;
    }

    public int getX() {
        return layoutX;
    }

    public int getY() {
        return layoutY;
    }

    // ------------------------------------------------------------------ painting

    /** Paints the item with its top left at (x, y), between leftBorder and rightBorder. */
    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (renderer != null) {
            renderer.paint(x, y, rightBorder - leftBorder, height, g);
        }
    }

    /** Adds the given part of the item, in its own coordinates, to the region to repaint. */
    public void paintArea(Painter painter, int x, int y, int width, int height) {
        // originX and originY are added to turn the item's coordinates into those of the group
        // tree; they stay 0 until a group lays the item out.
        painter.include(originX + x, originY + y, width, height);
    }

    public void renderTo(Painter painter, int x, int y, int width, int height) {
        paintArea(painter, x, y, width, height);
    }

    public void drawBackground(Painter painter, int x, int y, int width, int height) {
        paintArea(painter, x, y, width, height);
    }

    public void setRegion(Painter painter, int x, int y, int width, int height) {
        paintArea(painter, x, y, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void repaint() {
        Surface surface = getSurface();
        if (surface != null) {
            surface.repaint();
        }
    }

    public void requestRepaint() {
        repaint();
    }

    public void setDirty(boolean relayout) {
        if (relayout) {
            invalidate(true);
        } else {
            repaint();
        }
    }

    /** Called once a frame while the item is shown; a change repaints the item. */
    public void update(long now, Painter painter) {
        // The whole item is added to the repaint area, not just the part that changed.
        if (onTick()) {
            paintArea(painter, 0, 0, width, height);
        }
    }

    public void animate(long now, Painter painter) {
        update(now, painter);
    }

    public void onFrame(long now, Painter painter) {
        update(now, painter);
    }

    /** Advances an animation; true when the item changed. */
    public boolean onTick() {
        return false;
    }

    protected void onShow() {
        shown = true;
        isShown = true;
    }

    protected void onHide() {
        shown = false;
        isShown = false;
    }

    protected void showNotify() {
        onShow();
    }

    protected void onDetach(ItemPosition style) {
        onHide();
    }

    protected void closeSubMenu() {
    }

    // ------------------------------------------------------------------ where the item is

    public Surface getSurface() {
        // Only the topmost group's owner can be the Surface. An item under a group with no Surface
        // owner has no surface, so it neither repaints nor reports changes.
        Item item = this;
        while (item.parent != null) {
            item = item.parent;
        }
        return item.owner instanceof Surface ? (Surface) item.owner : null;
    }

    public Item getParent() {
        return parent;
    }

    public boolean isAttached() {
        return getSurface() != null;
    }

    /** Makes this item the focused one of its form. */
    public void activate() {
        Item child = this;
        // Sets the focus at every level up to the first parent that is not an ItemGroup, so each
        // enclosing group points at the branch holding this item.
        for (Item group = parent; group instanceof ItemGroup; group = group.parent) {
            ((ItemGroup) group).setFocusIndex(((ItemGroup) group).indexOf(child), true);
            child = group;
        }
    }

    public boolean isFocusable() {
        // The && binds first: the item is focusable when it is marked focusable, has a default
        // command, or has at least one command.
        return focusable || defaultCommand != null || commands != null && commands.size() > 0;
    }

    // ------------------------------------------------------------------ keys and commands

    /** A key pressed while the item has the focus; true when the item used it. */
    protected boolean handleKey(int keyCode, int gameAction) {
        return false;
    }

    /** A key released while the item has the focus; FIRE runs the default command. */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        // FIRE acts on release, not on press, and never while state is 0.
        if (gameAction == Canvas.FIRE && defaultCommand != null && state != 0) {
            triggerAction();
            return true;
        }
        return false;
    }

    protected boolean notifyPressStart() {
        isPressed = true;
        repaint();
        return true;
    }

    protected void notifyPressEnd() {
        isPressed = false;
        repaint();
    }

    public void addCommand(Command command) {
        if (commands == null) {
            commands = new CommandSet();
        }
        // A command already in the set is not added a second time.
        if (!commands.contains(command)) {
            commands.add(command);
        }
    }

    public void removeCommand(Command command) {
        if (commands != null) {
            commands.remove(command);
        }
        // Removing the default command also stops FIRE from running it.
        if (command == defaultCommand) {
            defaultCommand = null;
        }
    }

    public boolean acceptsCommand(Command command) {
        return commands != null && commands.contains(command);
    }

    /** Sets the command FIRE runs, and offers it while the item has the focus. */
    public void setDefaultCommand(Command command) {
        // The previous default command stays in the set; only FIRE moves to the new one.
        addCommand(command);
        defaultCommand = command;
    }

    public void setItemListener(ItemListener listener) {
        commandListener = listener;
    }

    /** Runs the default command. */
    public void triggerAction() {
        if (defaultCommand != null) {
            handleCommand(defaultCommand);
        }
    }

    /** Hands a command to the item's listener, else to its owner. */
    protected boolean handleCommand(Command command) {
        if (commandListener != null) {
            // The item's own listener takes precedence over the owner, and either way the command
            // counts as handled.
            commandListener.onItemCommand(command, this);
            return true;
        }
        // An item that is its own owner is skipped, and false lets the caller pass the command on.
        if (owner != null && owner != this) {
            owner.onItemCommand(command, this);
            return true;
        }
        return false;
    }

    /** Tells the form's item listener that the user changed this item. */
    public void notifyChanged() {
        Surface surface = getSurface();
        if (surface != null) {
            surface.itemChanged(this);
        }
    }
}
