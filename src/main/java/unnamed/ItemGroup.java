/*
 * Keeps an ordered list of child items, stacks them top to bottom with a 2-pixel inset on each
 * side, and tracks one focused child by index. A pressed key goes first to the focused child; an
 * UP or DOWN it leaves unused moves the focus through moveFocus, which skips children that are not
 * focusable or have state 0. Layout fills each child's layoutX, layoutY, originX and originY,
 * which paintContent and repaint regions then read, so layout has to run before painting. Showing,
 * hiding, frame updates and submenu closing are passed down to every child.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An item made of items, stacked from top to bottom: a form's contents, or the options of an
 * OptionGroup. UP and DOWN move the focus over the focusable children; other keys go to the
 * focused child first.
 */
public class ItemGroup extends Item {

    /**
     * The children in display order; each child's index field mirrors its position here through
     * renumber.
     */
    protected Vector items = new Vector();

    /**
     * -1 means no child has the focus.
     */
    public int focusIndex = -1;

    public Item focusedItem;

    /** Focus moves from the last child to the first and back. */
    public boolean wrapNavigation;

    public boolean isFocused;

    protected Item labelItem;
    protected boolean noLabel;
    protected boolean layoutDirty;
    /**
     * A child index to reveal at the end of the next layoutContent, after which it is reset to -1.
     */
    protected int pendingIndex = -1;
    protected boolean styleApplied;
    protected ItemPosition overrideStyle;
    protected ItemPosition previousStyle;
    protected ItemPosition savedLabelStyle;
    protected Item layoutOwner;
    /**
     * Pixels left below each child; gap is the space below a child group's label.
     */
    protected int spacing = 2;
    protected int gap = 2;
    protected int extraSpace;
    protected int marginTop;
    protected int marginBottom;
    protected int borderTop;
    protected int borderBottom;
    protected int cacheKey;
    protected int cachedX;
    protected int cachedY;
    protected int cachedHeight;
    public int relativeX;
    public int relativeY;
    /**
     * Subtracted from the y where children are painted; scrollHeight 0 turns off the skipping of
     * children in paintContent.
     */
    protected int scrollOffset;
    protected int scrollHeight;

    public ItemGroup(String label, boolean wrapNavigation, ItemPosition style, int layout) {
        // A layout of -1 is taken as 0.
        super(label, layout == -1 ? 0 : layout, 0, style);
        this.wrapNavigation = wrapNavigation;
        focusable = true;
        if (label != null && label.length() > 0) {
            // The label becomes a LinkItem whose parent is this group but which is not in items,
            // so the parent group lays it out and paints it above this group.
            labelItem = new LinkItem(null, label, UiStyles.DEFAULT_STYLE);
            labelItem.parent = this;
        }
    }

    // ------------------------------------------------------------------ children

    public int add(Item item) {
        return addItem(item);
    }

    public int addItem(Item item) {
        // Returns the new last index, which is the position the item was inserted at.
        insertItem(items.size(), item);
        return items.size() - 1;
    }

    public void insert(int index, Item item) {
        insertItem(index, item);
    }

    public void insertItem(int index, Item item) {
        item.parent = this;
        // An owner already set on the item is kept; otherwise the group becomes its owner, if the
        // group is an ItemListener.
        if (item.owner == null && this instanceof ItemListener) {
            item.owner = (ItemListener) this;
        }
        items.insertElementAt(item, index);
        // Keeps the same child focused. For example, with focus at 2, an insert at 1 or 2 moves
        // the focus to 3, while an insert at 3 leaves it at 2.
        if (focusIndex >= index && focusIndex != -1) {
            focusIndex++;
        }
        // Every child after the insertion point changes position, so every cached index is
        // rewritten.
        renumber();
        relayout();
        // an item added to a form on display takes the focus when nothing has it
        if (focusIndex == -1 && owner instanceof Surface && ((Surface) owner).isShown() && item.isFocusable()) {
            setFocusIndex(index, true);
        }
    }

    public void remove(int index) {
        items.removeElementAt(index);
        // Removing the focused child clears the focus through setFocusIndex, which also tells the
        // surface. A focus after the removed child moves down by one so it stays on the same
        // child.
        if (focusIndex == index) {
            setFocusIndex(-1, false);
        } else if (focusIndex > index) {
            focusIndex--;
        }
        renumber();
        relayout();
    }

    /** Removes every child and clears the selection. */
    public void deleteAll() {
        // The focus is reset directly rather than through setFocusIndex, so the surface's
        // focusChanged is not called here.
        items.removeAllElements();
        focusIndex = -1;
        focusedItem = null;
        clearSelection();
        relayout();
    }

    private void renumber() {
        for (int i = 0; i < items.size(); i++) {
            ((Item) items.elementAt(i)).index = i;
        }
    }

    public int size() {
        return items.size();
    }

    public Item get(int index) {
        return (Item) items.elementAt(index);
    }

    public Item getItemAt(int index) {
        return get(index);
    }

    public int indexOf(Item item) {
        return items.indexOf(item);
    }

    public Item[] getChildren() {
        // Copies the children under the Vector's lock, so loops over the copy are not disturbed if
        // children are added or removed meanwhile.
        synchronized (items) {
            Item[] children = new Item[items.size()];
            items.copyInto(children);
            return children;
        }
    }

    /** Bit 2: the group has a selection. */
    public int getFlags() {
        return focusIndex != -1 ? 2 : 0;
    }

    public void clearSelection() {
    }

    /** Makes item a child of this group when it is not one yet. */
    protected void attach(Item item) {
        // Only the parent link is set; the item is not added to items, so this group does not lay
        // it out or paint it.
        if (item != this && item.parent != this && !items.contains(item)) {
            item.parent = this;
        }
    }

    // ------------------------------------------------------------------ focus

    public int getFocusIndex() {
        return focusIndex;
    }

    public int getFocusedIndex() {
        return focusIndex;
    }

    public void setFocusIndex(int index, boolean show) {
        // Any index at or past the end clears the focus; callers pass -1 or a valid index, since
        // another negative index makes get fail.
        if (index >= items.size()) {
            index = -1;
        }
        focusIndex = index;
        // focusedItem is kept pointing at the child at focusIndex, so key routing and painting can
        // use it without looking it up.
        focusedItem = index == -1 ? null : get(index);
        if (show && focusedItem != null) {
            // With show false the focus moves without scrolling; either way the surface is told
            // and the group repaints.
            revealItem(index, focusedItem, 0, true);
        }
        Surface surface = getSurface();
        if (surface != null) {
            surface.focusChanged();
        }
        repaint();
    }

    public void focusChild(int index) {
        setFocusIndex(index, true);
    }

    protected void onSelectionChanged(int index) {
        setFocusIndex(index, false);
    }

    /** Brings the child at index into view on the surface. */
    protected void revealItem(int index, Item item, int margin, boolean now) {
        // The index, item, margin and now arguments are not used; the surface scrolls to whatever
        // it considers focused.
        Surface surface = getSurface();
        if (surface != null) {
            surface.scrollToFocus();
        }
    }

    /** Moves the focus to the next focusable child in direction; false at the end. */
    protected boolean moveFocus(int direction) {
        Item[] children = getChildren();
        int count = children.length;
        int i = focusIndex;
        // Checks at most count children, so a group with no focusable child returns false without
        // looping forever. For example, with 4 children, focus at 3, direction +1 and
        // wrapNavigation on, i becomes 4, wraps to 0, and child 0 gets the focus if it is
        // focusable.
        for (int n = 0; n < count; n++) {
            i += direction;
            if (i < 0 || i >= count) {
                // Without wrapping, reaching either end returns false and leaves the focus where
                // it was, so the key can be handled further up.
                if (!wrapNavigation) {
                    return false;
                }
                i = i < 0 ? count - 1 : 0;
            }
            Item item = children[i];
            if (item.isFocusable() && item.state != 0) {
                setFocusIndex(i, true);
                return true;
            }
        }
        return false;
    }

    /** A group takes the focus when it has children. */
    public boolean isFocusable() {
        // Any non-empty group counts as focusable, even when none of its children is.
        return items.size() > 0;
    }

    // ------------------------------------------------------------------ keys

    protected boolean handleKey(int keyCode, int gameAction) {
        // The pressed key is routed to handlePointerPress and the released key to handlePointer,
        // even though their names mention the pointer.
        return handlePointerPress(keyCode, gameAction);
    }

    protected boolean handleKeyPress(int keyCode, int gameAction) {
        return handlePointer(keyCode, gameAction);
    }

    /** A key pressed: the focused child first, then UP and DOWN move the focus. */
    protected boolean handlePointerPress(int keyCode, int gameAction) {
        Item focused = focusedItem;
        // The focused child sees the key first, so a nested group uses UP and DOWN for its own
        // children before this group moves the focus.
        if (focused != null && focused.handleKey(keyCode, gameAction)) {
            return true;
        }
        if (isPointerOnInner(keyCode, gameAction)) {
            // isPointerOnInner lets only UP and DOWN through by default, so any other key reaching
            // here moves the focus down.
            return moveFocus(gameAction == Canvas.UP ? -1 : 1);
        }
        return false;
    }

    /** A key released: the focused child's. */
    protected boolean handlePointer(int keyCode, int gameAction) {
        Item focused = focusedItem;
        return focused != null && focused.handleKeyPress(keyCode, gameAction);
    }

    /** Whether the key moves the focus among the children. */
    protected boolean isPointerOnInner(int keyCode, int gameAction) {
        return gameAction == Canvas.UP || gameAction == Canvas.DOWN;
    }

    protected boolean handleCommand(Command command) {
        return super.handleCommand(command);
    }

    // ------------------------------------------------------------------ layout and painting

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // firstLineWidth and availHeight are not used; children are laid out to availWidth alone.
        layoutContent(0, 0, availWidth);
        adjustPosition(0, 0, availWidth);
        laidOut = true;
    }

    /** Stacks the children, each as wide as availWidth allows. */
    protected void layoutContent(int parentX, int parentY, int availWidth) {
        int top = marginTop + borderTop + paddingTop();
        int y = top;
        int w = 0;
        Item[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            Item item = children[i];
            // a group's label stands above it, laid out and painted by its parent
            Item label = item instanceof ItemGroup ? ((ItemGroup) item).shownLabel() : null;
            if (label != null) {
                // A label and its child are both laid out 4 pixels narrower than the group and
                // placed 2 pixels in from its left edge.
                label.getItemWidth(availWidth - 4, availWidth - 4, 0);
                label.layoutX = 2;
                label.layoutY = y;
                y += label.height + gap;
            }
            item.getItemWidth(availWidth - 4, availWidth - 4, 0);
            // For example, with availWidth 240 and a centred child 100 wide, adjustX(236) sets x
            // to 68, and layoutX becomes 70.
            item.adjustX(availWidth - 4);
            item.layoutX = 2 + item.x;
            item.layoutY = y;
            item.layoutKey = i;
            // originX and originY accumulate the offsets of all groups above, giving the
            // coordinates paintArea uses for repaint regions.
            item.originX = originX + item.layoutX;
            item.originY = originY + item.layoutY;
            y += item.height + spacing;
            if (item.width + 4 > w) {
                w = item.width + 4;
            }
        }
        contentWidth = w;
        contentHeight = y - top;
        width = availWidth;
        // The height includes the spacing after the last child. For example, two children 20
        // pixels high with spacing 2 and no margins, borders or padding give y = 44 and a height
        // of 44.
        height = y + paddingBottom() + borderBottom + marginBottom;
        itemHeight = height;
        x = parentX;
        y = parentY;
        layoutDirty = false;
        // The pending child is revealed only now, once every child has its final position.
        if (pendingIndex != -1 && pendingIndex < items.size()) {
            revealItem(pendingIndex, get(pendingIndex), 0, false);
            pendingIndex = -1;
        }
    }

    private Item shownLabel() {
        return noLabel ? null : labelItem;
    }

    protected void adjustPosition(int parentX, int parentY, int availWidth) {
        offsetX = 0;
        offsetY = 0;
    }

    protected int paddingTop() {
        return 0;
    }

    protected int paddingBottom() {
        return 0;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        paintContent(x, y, leftBorder, rightBorder, g);
    }

    /** Paints the children, and the labels of the groups among them; the focused child gets a frame. */
    protected void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        // Shifts all children up by scrollOffset before they are placed.
        y -= scrollOffset;
        // a copy: screens shown from other threads change their forms while they are painted
        Item[] children = getChildren();
        Item focused = focusedItem;
        for (int i = 0; i < children.length; i++) {
            Item item = children[i];
            Item label = item instanceof ItemGroup ? ((ItemGroup) item).shownLabel() : null;
            if (label != null) {
                // A label is painted before its group, at the label's own layout position.
                label.paint(x + label.layoutX, y + label.layoutY, x + label.layoutX, x + rightBorder - leftBorder, g);
            }
            int itemX = x + item.layoutX;
            int itemY = y + item.layoutY;
            // With scrollHeight 0 no child is skipped. Otherwise a child is skipped when it ends
            // above the shifted top y, or starts below y plus scrollOffset plus scrollHeight.
            if (scrollHeight > 0 && (itemY + item.height < y || itemY > y + scrollOffset + scrollHeight)) {
                continue;
            }
            if (item == focused) {
                g.setColor(0x3366CC);
                // The focus frame lies 1 pixel outside the child and reaches to the group's right
                // border.
                g.drawRect(itemX - 1, itemY - 1, rightBorder - leftBorder - item.layoutX, item.height + 1);
            }
            // The child's right border is 2 pixels inside the group's.
            item.paint(itemX, itemY, itemX, x + rightBorder - leftBorder - 2, g);
        }
    }

    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    public void setScrollHeight(int height) {
        scrollHeight = height;
    }

    // ------------------------------------------------------------------ life cycle

    public void update(long now, Painter painter) {
        // The group handles its own tick first; then each child adds its own changed area to the
        // same painter.
        super.update(now, painter);
        Item[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            children[i].update(now, painter);
        }
    }

    protected void onShow() {
        super.onShow();
        Item[] children = getChildren();
        // Child groups pass this on in turn, so the whole subtree is marked shown.
        for (int i = 0; i < children.length; i++) {
            children[i].onShow();
        }
    }

    protected void onHide() {
        super.onHide();
        Item[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            children[i].onHide();
        }
    }

    protected void closeSubMenu() {
        // Passed to every child, so a submenu anywhere below this group is closed.
        Item[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            children[i].closeSubMenu();
        }
    }
}
