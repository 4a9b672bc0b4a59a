/*
 * Accumulates the bounding box of rectangles passed to include, for use as a repaint or clip
 * region, and reset empties it. The bounds start at opposite extremes so the first include sets
 * all four, and the getters report 0 while the region is empty. For example, include(10,20,30,40)
 * then include(5,50,10,10) gives x 5, y 20, width 35 and height 40.
 */
package unnamed;

public class Painter {

    private int minX = Integer.MAX_VALUE;

    private int minY = Integer.MAX_VALUE;

    private int maxX = Integer.MIN_VALUE;

    private int maxY = Integer.MIN_VALUE;

    private boolean hasRegion;

    public void reset() {
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
        hasRegion = false;
    }

    /**
     * The right and bottom edges are stored as x + w and y + h.
     */
    public void include(int x, int y, int w, int h) {
        if (x < minX) {
            minX = x;
        }
        if (y < minY) {
            minY = y;
        }
        if (x + w > maxX) {
            maxX = x + w;
        }
        if (y + h > maxY) {
            maxY = y + h;
        }
        hasRegion = true;
    }

    public boolean isNonEmpty() {
        return hasRegion;
    }

    public int getX() {
        if (minX == Integer.MAX_VALUE) {
            return 0;
        }
        return minX;
    }

    public int getY() {
        if (minY == Integer.MAX_VALUE) {
            return 0;
        }
        return minY;
    }

    public int getWidth() {
        if (maxX == Integer.MIN_VALUE) {
            return 0;
        }
        return maxX - minX;
    }

    public int getHeight() {
        if (maxY == Integer.MIN_VALUE) {
            return 0;
        }
        return maxY - minY;
    }

    /**
     * Shows the raw extreme values while the region is empty.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ClippingRegion [leftX : ").append(minX).append(",").append("topY : ").append(minY).append(",").append("rightX : ").append(maxX).append(",").
                append("bottomY : ").append(maxY).append("containsRegion : ").append(hasRegion).append("]");
        return sb.toString();
    }
}
