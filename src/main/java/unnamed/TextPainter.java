/*
 * Provides the text-drawing base that items use, leaving only drawString for subclasses to
 * implement. It keeps the item's style, takes the font from that style or the platform default,
 * and measures and wraps text with that font through TextWrapper. drawLines turns layout bits into
 * per-line positions and Graphics anchors, then calls drawString for each line. The background,
 * show, hide and update hooks are empty or inactive by default.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class TextPainter {
    protected transient ItemPosition style;

    protected boolean selected;

    /**
     * Stores the style before calling applyStyle, with resetStyle always false on this path.
     */
    public void setStyle(ItemPosition style) {
        this.style = style;
        applyStyle(style, false);
    }

    public void onShow(Item item) {
    }

    public void onHide(Item item) {
    }

    public void applyStyle(ItemPosition style, boolean resetStyle) {
    }

    public boolean isFocusable() {
        return false;
    }

    /**
     * isFocusable returns false here, so the background is drawn only by subclasses that override
     * it.
     */
    public void paintBackground(Item item, long currentTime, Painter painter) {
        if (isFocusable()) {
            item.drawBackground(painter, 0, 0, item.contentWidth, item.contentHeight);
        }
    }

    public void drawLinesWithAlign(Item item, String[] lines, int textColor, int x, int y, int leftBorder, int rightBorder, int lineHeight, int maxWidth, int layout, Graphics g) {
        drawLines(lines, textColor, x, y, leftBorder, rightBorder, lineHeight, maxWidth, layout, g);
    }

    public void drawLines(String[] lines, int textColor, int x, int y, int leftBorder, int rightBorder, int lineHeight, int maxWidth, int layout, Graphics g) {
        int alignRight = 0;
        boolean alignCenter = false;
        int centerX = 0;
        // Both low bits set means centred text, bit 2 alone means right-aligned, and anything else
        // means left-aligned.
        if ((layout & 3) == 3) {
            alignCenter = true;
            centerX = leftBorder + (rightBorder - leftBorder) / 2;
        } else if ((layout & 2) == 2) {
            alignRight = 1;
        }
        int i = 0;
        while (i < lines.length) {
            String line = lines[i];
            int lineX = x;
            int lineY = y;
            int anchor = 0;
            if (alignRight != 0) {
                lineX = rightBorder;
                // 24 is TOP|RIGHT, 17 is TOP|HCENTER and 20 is TOP|LEFT, in MIDP Graphics anchor
                // values.
                anchor = 24;
            } else if (alignCenter) {
                lineX = centerX;
                anchor = 17;
            } else {
                anchor = 20;
            }
            drawString(line, textColor, lineX, lineY, anchor, g);
            // lines after the first start at the left border
            x = leftBorder;
            y += lineHeight;
            i++;
        }
    }

    public abstract void drawString(String text, int textColor, int x, int y, int anchor, Graphics g);

    public void onReset() {
    }

    public void onUpdate() {
    }

    public int stringWidth(String text) {
        return getFont().stringWidth(text);
    }

    public int getTextHeight() {
        return getFont().getHeight();
    }

    /**
     * ItemPosition caches its font, so calling getFont on the style twice does not build it twice.
     */
    protected Font getFont() {
        Font font;
        if (style != null && style.getFont() != null) {
            font = style.getFont();
        } else {
            font = Font.getDefaultFont();
        }
        return font;
    }

    /**
     * Passes every argument except textColor on to TextWrapper.
     */
    public String[] wrapText(String text, int textColor, Font font, int firstLineWidth, int lineWidth, int maxLines, String maxLinesAppendix, int maxLinesAppendixPosition) {
        return TextWrapper.wrapText(text, font, firstLineWidth, lineWidth, maxLines, maxLinesAppendix, maxLinesAppendixPosition);
    }

    /**
     * The item is not used here; the text is passed straight to wrapText.
     */
    public String[] wrapTextOn(Item item, String text, int textColor, Font font, int firstLineWidth, int lineWidth, int maxLines, String maxLinesAppendix, int maxLinesAppendixPosition) {
        return wrapText(text, textColor, font, firstLineWidth, lineWidth, maxLines, maxLinesAppendix, maxLinesAppendixPosition);
    }

    public void drawChar(char c, int x, int y, int anchor, Graphics g) {
        g.drawChar(c, x, y, anchor);
    }

    /**
     * Returns 0 for an empty array.
     */
    public int maxStringWidth(Item item, String[] lines) {
        int maxWidth = 0;
        for (int i = 0; i < lines.length; i++) {
            int width = stringWidth(lines[i]);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }
}
