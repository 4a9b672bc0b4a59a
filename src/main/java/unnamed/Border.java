package unnamed;

import javax.microedition.lcdui.Graphics;

/** A style part drawn around an item; top, right, bottom and left are its widths. */
public class Border extends Shape {

    protected int top;

    protected int right;

    protected int bottom;

    protected int left;

    public Border(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public Border() {
    }

    /** Fills the four edges in the current colour. */
    public void paint(int x, int y, int width, int height, Graphics g) {
        // Edges overlap at the corners, and an edge of width 0 draws nothing. For Border(1, 2, 1,
        // 2) on a 20×10 area, the top and bottom bands are 20×1 and the side bands are 2×10.
        g.fillRect(x, y, width, top);
        g.fillRect(x, y + height - bottom, width, bottom);
        g.fillRect(x, y, left, height);
        g.fillRect(x + width - right, y, right, height);
    }
}
