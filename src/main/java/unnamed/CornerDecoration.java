/*
 * Draws a gradient border along the edges of a rectangle, one line per colour step, stepping
 * inward or outward from the edges. The constructor fixes the border insets and builds the colour
 * ramp, and drawCorner then uses both to place the lines. The position chosen at construction
 * decides which edges drawCorner paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CornerDecoration extends Border
{
    private int corner;
    private int[] colors;
    private int size;

    /**
     * All four insets start at cornerSize, and the switch zeroes the two on the decorated side.
     * For example, position 0 with cornerSize 3 leaves left=top=0 and right=bottom=3; position 4
     * keeps all four insets at cornerSize.
     */
    public CornerDecoration(int firstColor, int lastColor, int cornerSize, int idx, int position)
    {
        super(cornerSize, cornerSize, cornerSize, cornerSize);
        corner = position;
        // drawCorner reads colors[0..size-1], so this ramp must hold at least cornerSize entries.
        colors = ColorUtil.interpolateColors(firstColor, lastColor,cornerSize);
        size=cornerSize;
        switch (position)
        {
            case 0:
                left=0;
                top=0;
                break;

            case 1:
                left=0;
                bottom=0;
                break;

            case 2:
                right=0;
                top=0;
                break;

            case 3:
                right=0;
                bottom=0;
                break;
        }
    }

    /**
     * Each pass i draws with colors[i], offset i pixels from the inner edges. Example: px=10,
     * width=20, right=3 gives xdiff=27, so the first vertical line of case 0 sits at x=27, the
     * next at 28.
     */
    public void drawCorner(int px, int py, int width, int height, Graphics graphics)
    {
        int value = px - 1+left;
        int ydiff = py - 1+top;
        int xdiff = px + width-right;
        int ydemcawel=py+height-bottom;

            for (int i = 0; i < size; i++)
            {
                int col=colors[i];
                switch (corner)
                {
                    case 0:
                        ColorUtil.drawQuad(col, xdiff + i, ydiff + i, xdiff + i, ydemcawel + i, graphics);
                        ColorUtil.drawQuad(col, value + i, ydemcawel + i, xdiff + i, ydemcawel + i, graphics);
                        break;
                    case 1:
                        ColorUtil.drawQuad(col, xdiff + i, ydiff - i, xdiff + i, ydemcawel - i, graphics);
                        ColorUtil.drawQuad(col, value + i, ydiff - i, xdiff + i, ydiff - i, graphics);
                        break;
                    case 2:
                        ColorUtil.drawQuad(col, value - i, ydiff + i, value - i, ydemcawel + i, graphics);
                        ColorUtil.drawQuad(col, value - i, ydemcawel + i, xdiff - i, ydemcawel + i, graphics);
                        break;
                    case 3:
                        ColorUtil.drawQuad(col, value - i, ydiff - i, value - i, ydemcawel - i, graphics);
                        ColorUtil.drawQuad(col, value - i, ydiff - i, xdiff - i, ydiff - i, graphics);
                        break;
                    case 4:
                        ColorUtil.drawQuad(col, value - i, ydiff +1+ i, value - i, ydemcawel - i, graphics);
                        ColorUtil.drawQuad(col, xdiff +1+ i, ydiff +1+ i, xdiff+ i, ydemcawel - i, graphics);
                        ColorUtil.drawQuad(col, value +1+ i, ydemcawel + i, xdiff- i, ydemcawel + i, graphics);
                        ColorUtil.drawQuad(col, value +1+ i, ydiff - i, xdiff- i, ydiff - i, graphics);
                        break;
                }
            }
    }

    /**
     * Leaves colors null and size zero, so drawCorner paints nothing until the five-argument
     * constructor's setup is in place.
     */
    public CornerDecoration()
    {
    }
}
