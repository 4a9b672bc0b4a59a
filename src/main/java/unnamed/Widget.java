/*
 * Base for drawable elements: render repaints only when isVisible, which returns false unless
 * overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {

    public int layer = 0;

    public void render(Surface surface, Item item, long time, Painter painter) {
        if (isVisible()) {
            renderClipped(painter, surface, item, 0, 0, 0, 0);
        }
    }

    /**
     * With an item, the area runs from (i, k) to maxX + j and maxY + l inclusive, so render's
     * zeros give maxX + 1 by maxY + 1; without one, the whole surface is included.
     */
    protected void renderClipped(Painter painter, Surface surface, Item item, int i, int j, int k, int l) {
        if (item != null) {
            item.paintArea(painter, i, k, (item.maxX - i + j) + 1, (item.maxY - k + l) + 1);
        } else {
            painter.include(0, 0, surface.getWidth(), surface.getHeight());
        }
    }

    public boolean isVisible() {
        return false;
    }

    public abstract void paint(int i, int j, int k, int l, Graphics g);

    public void onActivate() {
    }

    public void onDeactivate() {
    }

    public void onDispose() {
    }
}
