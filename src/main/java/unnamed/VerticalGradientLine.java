package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Vertically oriented line widget supports gradient colors.
 */
public class VerticalGradientLine
        extends Widget {

    private int color;

    private int endColor;

    private int strokeStyle;

    /**
     * Optional bounds of the gradient range.
     */
    private Percent startValue;

    private Percent endValue;

    private int[] gradientColors;

    private int cachedCount;

    private int rangeStart;

    private int rangeEnd;

    /**
     * Construct the gradient line with the range bounds given as integers.
     * 
     * @param color the starting color of the line
     * @param endColor the ending color of the line
     * @param strokeStyle the stroke style
     * @param startValue the lower bound of the gradient range
     * @param endValue the upper bound of the gradient range
     * @param unlimited passed on to both range bounds
     */
    public VerticalGradientLine(final int color, final int endColor,
            final int strokeStyle, final int startValue,
            final int endValue, final boolean unlimited) {
        this(color, endColor, strokeStyle, new Percent(startValue,
                unlimited), new Percent(endValue, unlimited));
    }

    /**
     * Construct the gradient line with the given range bounds. The range is
     * only used when both bounds are given and differ.
     * 
     * @param color the starting color of the line
     * @param endColor the ending color of the line
     * @param strokeStyle the stroke style
     * @param startValue the lower bound of the gradient range
     * @param endValue the upper bound of the gradient range
     */
    public VerticalGradientLine(final int color, final int endColor,
            final int strokeStyle, final Percent startValue,
            final Percent endValue) {
        this.color = color;
        this.endColor = endColor;
        this.strokeStyle = strokeStyle;

        // The range is kept only when both bounds are given and resolve to different values at
        // 100; otherwise the whole width gets the gradient.
        if (startValue != null && endValue != null
                && startValue.applyTo(100) != endValue.applyTo(100)) {
            this.startValue = startValue;
            this.endValue = endValue;
        }
    }

    /**
     * Draws one vertical line per pixel column across the width, recoloring it inside the gradient
     * range.
     */
    public void paint(int x, int y, int width, int height,
            Graphics grphcs) {
        grphcs.setStrokeStyle(strokeStyle);

        // Uses the bounds from the last cache fill; they are replaced below when the width
        // changes.
        int s = rangeStart;
        int e = rangeEnd;

        // Colors are worked out again only when the width changes. For example, a range of 20 to
        // 80 at width 200 gives 120 colors for columns 40 to 159.
        if (gradientColors == null
                || cachedCount != width) {
            int range = width;

            if (startValue != null) {

                rangeStart = startValue.applyTo(width);
                rangeEnd = endValue.applyTo(width);
                range = rangeEnd - rangeStart;
                s = rangeStart;
                e = rangeEnd;
            } else {
                // With no range set, rangeStart stays 0, so the gradient spans every column.
                rangeEnd = width;
                e = width;
            }

            gradientColors = ColorUtil
                    .interpolateColors(this.color, endColor,
                            range);
            cachedCount = width;
        }

        // Columns before the range take the start color, and columns after it keep the last
        // gradient color.
        grphcs.setColor(this.color);
        for (int i = 0; i < width; i++) {
            if (i >= s && i < e) {
                grphcs
                        .setColor(gradientColors[i - s]);
            }
            grphcs.drawLine(x, y, x, y + height);
            x++;
        }

        grphcs.setStrokeStyle(Graphics.SOLID);
    }

    public VerticalGradientLine() {
    }
}
