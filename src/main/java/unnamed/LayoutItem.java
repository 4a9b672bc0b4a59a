/*
 * Abstract helper attached to an Item that lays itself out and paints inside it. attach records
 * the parent and size, then calls layoutIn. activate and deactivate toggle active and, when given
 * a style, refresh state from it. applyState copies the parent's origin and derives fullFlag and
 * partialFlag from the low two bits of the style's size. Focus, key handling and clip contribution
 * are off by default for subclasses to override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class LayoutItem {

    protected int posX;

    protected int posY;

    protected int width;

    protected int height;

    protected int parentX;

    protected int parentY;

    protected int flags;

    protected boolean fullFlag;

    protected boolean partialFlag;

    protected transient Item parent;

    protected boolean active;

    /**
     * Sets parent and size before layoutIn runs, so a subclass's layout can read them.
     */
    protected void attach(Item item, int availWidth, int width, int height) {
        parent = item;
        this.width = width;
        this.height = height;
        layoutIn(item, availWidth, width, height);
    }


    protected abstract void layoutIn(Item item, int w, int width, int height);


    protected abstract void paintIn(Item item, int x, int y, int width, int height, Graphics g);


    public void activate(ItemPosition s, int w) {
        active = true;
        if (s != null) {
            applyState(s);
        }
    }

    protected void deactivate(ItemPosition s) {
        active = false;
        if (s != null) {
            applyState(s);
        }
    }


    protected void applyState(ItemPosition s) {
        if (parent != null) {
            parentX = parent.originX;
            parentY = parent.originY;
        }
        flags = s.size;
        // Flag rules from the low two bits: 3 gives full, 2 or 6 gives partial, and 1 gives
        // neither.
        if ((flags & 3) == 3) {
            fullFlag = true;
            partialFlag = false;
        } else {
            fullFlag = false;
            if ((flags & 2) == 2) {
                partialFlag = true;
            } else {
                partialFlag = false;
            }
        }
        // Called with true, so the parent origin just copied is not copied again.
        updateOffsets(s, true);
    }

    /**
     * The parent origin is copied again only when b is false.
     */
    protected void updateOffsets(ItemPosition s, boolean b) {
        if (!b && parent != null) {
            parentX = parent.originX;
            parentY = parent.originY;
        }
    }


    /**
     * Only a focusable layout adds its parent's outer bounds to the painter's region, and the base
     * isFocusable returns false.
     */
    public void addToClip(long style, Painter cr) {
        if (isFocusable()) {
            contributeClip(parent, cr);
        }
    }

    protected void contributeClip(Item parent, Painter cr) {
        cr.include(parent.getX(), parent.getY(), parent.outerWidth, parent.outerHeight);
    }

    public boolean isFocusable() {
        return false;
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
    }

    /**
     * Needs attach to have run first; before then parent is null and this throws.
     */
    protected Surface getOwner() {
        return parent.getSurface();
    }

    public boolean handleKey(int _type, int position) {
        return false;
    }

    public boolean handleKeyRelease(int keyCode, int action) {
        return false;
    }

    protected boolean canAttach(Item p, ItemPosition s) {
        return true;
    }

    public void paintWithRenderer(Widget r, int x, int y, int availWidth, int availHeight, Graphics g) {
        r.paint(x, y, availWidth, availHeight, g);
    }

    public void paintWithPainter(Shape s, int x, int y, int availWidth, int availHeight, Graphics g) {
        s.paint(x, y, availWidth, availHeight, g);
    }
}
