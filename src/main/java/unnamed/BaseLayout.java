package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Lays out a group's children one under another and paints them, shifted by a scroll offset.
 * ScrollingItemLayout keeps the focus in view; ScrollAnimation slides the content in.
 */
public abstract class BaseLayout {

    /** The item this layout lays out. */
    protected Item content;

    protected boolean pendingReset;

    protected int targetOffset;

    protected boolean allowFocusWrap;

    protected boolean allowHorizontalScroll;

    protected boolean allowVerticalScroll = true;

    protected int contentHeight;

    protected Item focusedItem;

    protected int itemGap = 2;

    protected int maxItemWidth;

    /** Non-zero while the content must be repainted whole. */
    protected int refreshMode;

    private int scrollOffset;

    private ItemPosition target;

    public void update(long time, Painter painter) {
        // The whole content region is set once, then the flag is cleared until the next style
        // change.
        if (refreshMode != 0 && content != null) {
            content.setRegion(painter, 0, 0, content.getWidth(), content.getHeight());
            refreshMode = 0;
        }
    }

    public void onShow() {
        pendingReset = true;
    }

    protected void applyStyle(ItemPosition style) {
        // Any style change forces a full repaint on the next update.
        refreshMode = 1;
    }

    /** Called before each child is painted. */
    protected void onItemPaint(Item item, int x, int y, int width) {
    }

    /**
     * Children stack downwards, each followed by itemGap. For heights 10 and 20 with a gap of 2,
     * they sit at y 0 and y 12, and contentHeight is 34, trailing gap included.
     */
    protected void layoutChildren(Item group, int width, int height, int heightHint) {
        Item[] items = ((ItemGroup) group).getChildren();
        int y = 0;
        maxItemWidth = 0;
        for (int i = 0; i < items.length; i++) {
            items[i].getItemWidth(width, width, heightHint);
            items[i].layoutY = y;
            y += items[i].height + itemGap;
            // maxItemWidth is reset above, so it holds only the widest child of this pass.
            maxItemWidth = Math.max(maxItemWidth, items[i].width);
        }
        contentHeight = y;
    }

    protected void paintChildren(ItemGroup group, Item[] items, int contentX, int contentY, int width, int height,
            int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
        for (int i = 0; i < items.length; i++) {
            // Content above the offset ends up at negative positions relative to contentY.
            int y = contentY + items[i].layoutY - scrollOffset;
            onItemPaint(items[i], contentX, y, width);
            items[i].paint(contentX, y, contentX, contentX + width, g);
        }
    }

    protected void paintItems(ItemGroup group, Item[] items, int contentX, int contentY, int width, int height,
            int clipX, int clipY, int clipWidth, int clipHeight, Graphics g) {
        paintChildren(group, items, contentX, contentY, width, height, clipX, clipY, clipWidth, clipHeight, g);
    }

    public void paintRow(Widget widget, int x, int y, int width, int height, Graphics g) {
        widget.paint(x, y, width, height, g);
    }

    public void paintBlock(Shape shape, int x, int y, int width, int height, Graphics g) {
        shape.paint(x, y, width, height, g);
    }

    /**
     * Records the focused item and returns the given target unchanged.
     */
    public ItemPosition ensureItemVisible(int type, Item item, int scrollImpetus, ItemPosition targetPosition) {
        focusedItem = item;
        setTarget(targetPosition);
        return target;
    }

    protected void setTarget(ItemPosition targetPosition) {
        target = targetPosition;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /** The scroll offset again, under the name ScrollingItemLayout reads it by. */
    public int getViewportSize() {
        return scrollOffset;
    }

    /** Moves the content by delta; unless immediate, the move is animated towards targetOffset. */
    public void scrollBy(int delta, boolean immediate) {
        // The offset moves at once either way. When not immediate, targetOffset holds only this
        // delta: after offset 10 and scrollBy(5, false), the offset is 15 and targetOffset is 5.
        scrollOffset += delta;
        if (!immediate) {
            targetOffset = delta;
            pendingReset = true;
        }
    }
}
