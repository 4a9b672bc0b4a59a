/*
 * Item that shows an image or, when the image is null, a single line of text; measure sizes it and
 * paint draws it. When the image is wider than the width given to measure, the item is narrowed to
 * that width and the excess is kept in overflowWidth. paint then clips to the item width, while
 * handleKey shifts draggableOffsetX so the hidden part can be scrolled into view. applyStyle with
 * defaults set loads the text colour and font from the style.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Banner extends Item {

    protected Image image;

    protected String text;

    protected int textColor;

    protected Font font;

    protected int draggableOffsetY;

    /**
     * A value of -1 means no fixed height; any other value replaces the measured height at the end
     * of measure.
     */
    protected int fixedHeight = -1;

    /**
     * Horizontal scroll offset, which handleKey keeps between -overflowWidth and 0.
     */
    protected int draggableOffsetX;

    /**
     * Pixels of the image hidden beyond the item width; this is 0 when the image fits or there is
     * no image.
     */
    protected int overflowWidth;

    protected int imageWidth;

    protected int imageHeight;

    public Banner(String label, Image img, int layout, String altText) {
        this(label, img, layout, altText, 0, null);
    }

    public Banner(String label, Image img, int layout, String altText, ItemPosition style) {
        this(label, img, layout, altText, 0, style);
    }

    public Banner(String label, Image img, int layout, String altText, int orientation, ItemPosition style) {
        super(label, layout, orientation, style);
        this.image = img;
        this.text = altText;
    }

    public void paint(int x, int y, int availWidth, int rightX, Graphics g) {
        if (image != null) {
            int clipX = 0;
            int clipY = 0;
            int clipW = 0;
            int clipH = 0;
            // Clipping happens only when the image overflows, and the previous clip is saved first
            // so it can be restored after drawing.
            if (overflowWidth != 0) {
                clipX = g.getClipX();
                clipY = g.getClipY();
                clipW = g.getClipWidth();
                clipH = g.getClipHeight();
                // Clips horizontally to the item width and leaves the vertical clip range
                // unchanged.
                g.clipRect(x, clipY, itemWidth, clipH);
            }
            int drawY = y + draggableOffsetY;
            int drawX = x + draggableOffsetX;
            if (hasAlignment) {
                if (isCentered) {
                    // The image is centred between drawX and rightX; for example, drawX 10 and
                    // rightX 110 put its centre at 60.
                    g.drawImage(image, drawX + (rightX - drawX) / 2, drawY, Graphics.HCENTER | Graphics.TOP);
                } else if (isRight) {
                    g.drawImage(image, rightX, drawY, Graphics.RIGHT | Graphics.TOP);
                } else {
                    g.drawImage(image, drawX, drawY, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                g.drawImage(image, drawX, drawY, Graphics.LEFT | Graphics.TOP);
            }
            if (overflowWidth != 0) {
                g.setClip(clipX, clipY, clipW, clipH);
            }
        } else if (text != null) {
            g.setColor(textColor);
            g.setFont(font);
            g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected void measure(int i, int w, int i2) {
        // Reset first so an earlier overflow does not survive a remeasure with more space.
        overflowWidth = 0;
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            imageWidth = width;
            imageHeight = height;
            itemHeight = image.getHeight();
            itemWidth = image.getWidth();
            // an image wider than the available space is clipped and can be scrolled
            if (itemWidth > w) {
                overflowWidth = itemWidth - w;
                itemWidth = w;
                layoutMode = 3;
            }
        } else if (text != null) {
            // The default font is used only when no style has set one.
            if (font == null) {
                font = Font.getDefaultFont();
            }
            itemHeight = font.getHeight();
            itemWidth = font.stringWidth(text);
        } else {
            itemHeight = 0;
            itemWidth = 0;
        }
        if (fixedHeight != -1) {
            this.itemHeight = fixedHeight;
        }
    }

    protected String getTypeName() {
        return "img";
    }

    public void applyStyle(ItemPosition s, boolean defaults) {
        super.applyStyle(s, defaults);
        if (defaults) {
            textColor = s.getSize();
            font = s.getFont();
        }
    }

    /**
     * The 4 and 6 number keys are excluded, so only non-numeric LEFT and RIGHT actions scroll.
     */
    protected boolean handleKey(int key, int action) {
        // scrolls a clipped image horizontally in steps of 10 pixels
        if (overflowWidth != 0) {
            // Each RIGHT moves the image 10 pixels left until its right edge shows. With
            // overflowWidth 25 the offset goes 0, -10, -20, -25; after that the key is passed on.
            if (action == Canvas.RIGHT && key != Canvas.KEY_NUM6) {
                if (draggableOffsetX + overflowWidth > 0) {
                    int offset = draggableOffsetX;
                    offset -= 10;
                    if (offset + overflowWidth < 0) {
                        offset = -overflowWidth;
                    }
                    draggableOffsetX = offset;
                    return true;
                }
            } else if (action == Canvas.LEFT && key != Canvas.KEY_NUM4) {
                // LEFT mirrors this back toward 0; for example -25 becomes -15, then -5, then 0,
                // and further presses are passed on.
                if (draggableOffsetX < 0) {
                    int offset = draggableOffsetX;
                    offset += 10;
                    if (offset > 0) {
                        offset = 0;
                    }
                    draggableOffsetX = offset;
                    return true;
                }
            }
        }
        // Keys not used for scrolling go to the default item handling.
        return super.handleKey(key, action);
    }
}
