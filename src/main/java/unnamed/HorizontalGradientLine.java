package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Horizontally oriented line widget supports gradient colors.
 */
public class HorizontalGradientLine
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
    public HorizontalGradientLine(final int color, final int endColor,
            final int strokeStyle, final int startValue,
            final int endValue, final boolean unlimited) {
        this(color, endColor, strokeStyle, new Percent(startValue,
                unlimited), new Percent(endValue, unlimited));
    }

    /**
     * Construct the gradient line with the given range bounds. The range is
     * only used when both bounds are given and differ; an upper bound below
     * the lower one is replaced by 100.
     * 
     * @param color the starting color of the line
     * @param endColor the ending color of the line
     * @param strokeStyle the stroke style
     * @param start the lower bound of the gradient range
     * @param end the upper bound of the gradient range
     */
    public HorizontalGradientLine(final int color, final int endColor,
            final int strokeStyle, final Percent start, Percent end) {
        this.color = color;
        this.endColor = endColor;
        this.strokeStyle = strokeStyle;

        // An end below the start is replaced by 100 percent, so the range always runs forward.
        if (start != null && end != null
                && start.applyTo(100) != end.applyTo(100)) {
            startValue = start;
            if (end.applyTo(100) < start.applyTo(100)) {
                end = new Percent(100, true);
            }
            endValue = end;
        }
    }

    /*
     * @see unnamed.Widget#paint(int,int,int,int,javax.microedition.lcdui.Graphics)
     */
    public void paint(int x, int y, int width, int height,
            Graphics graphics) {
        // Returns early when the height is zero or less, so no empty color table is built.
        if (height <= 0) {
            return;
        }
        graphics.setStrokeStyle(strokeStyle);
        int startIndex = rangeStart;
        int end = rangeEnd;

        // Colors are cached by height, since the gradient here runs from top to bottom over rows.
        if (gradientColors == null
                || cachedCount != height) {
            // Holds the number of rows in the gradient range; for example, 10 to 50 at height 100
            // gives 40 rows.
            int widthInPx = height;
            if (startValue != null) {
                rangeStart = startValue.applyTo(height);
                rangeEnd = endValue.applyTo(height);
                widthInPx = rangeEnd - rangeStart;
                startIndex = rangeStart;
                end = rangeEnd;
            } else {
                rangeEnd = height;
                end = height;
            }

            gradientColors = ColorUtil
                    .interpolateColors(this.color, endColor,
                            widthInPx);
            cachedCount = height;
        }

        // Rows above the range use the start color, and rows below it keep the last gradient
        // color.
        graphics.setColor(this.color);
        for (int i = 0; i < height; i++) {
            // This loop is used
            // to create the
            // gradient line
            if (i >= startIndex && i < end) {
                graphics.setColor(gradientColors[i
                        - startIndex]);
            }
            graphics.drawLine(x, y, x + width, y);
            y++;
        }

        graphics.setStrokeStyle(Graphics.SOLID);
    }

    public HorizontalGradientLine() {
    }
}
