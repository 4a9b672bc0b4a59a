package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text, wrapped to the width it is given. With a command (setCommand) it is a link: it takes
 * the focus and FIRE runs the command through its item listener.
 */
public class LinkItem extends Item {

    protected String text;

    /** Graphics.HCENTER centres the text, Graphics.RIGHT aligns it right; else it is left. */
    public int textAlignment;

    /**
     * Empty until the first layout, so paint draws nothing before then.
     */
    protected String[] lines = new String[0];

    public LinkItem(String id, String text) {
        this(id, text, 0, null);
    }

    public LinkItem(String id, String text, ItemPosition style) {
        this(id, text, 0, style);
    }

    public LinkItem(String id, String text, int appearanceMode, ItemPosition style) {
        super(id, 0, appearanceMode, style);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        relayout();
    }

    public void setTextAlignment(int alignment) {
        textAlignment = alignment;
        repaint();
    }

    /** The index of the option this row stands for. */
    public void setIndex(int index) {
        this.index = index;
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        Font font = getFont();
        // a label stands before the text, as in an lcdui StringItem
        String shown = (label == null ? "" : label) + (text == null ? "" : text);
        // With no label and no text, wrapping is skipped and the item ends up 0 high.
        lines = shown.length() == 0 ? new String[0]
                : TextWrapper.wrapText(shown, font, firstLineWidth, availWidth, 50, null, 0);
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, font.stringWidth(lines[i]));
        }
        contentWidth = w;
        contentHeight = lines.length * font.getHeight();
        // blockLayout is true by default, so the item claims the whole row: a 100-wide text in 236
        // is 236 wide. A text wider than availWidth keeps its own width.
        width = blockLayout && availWidth > w ? availWidth : w;
        height = contentHeight;
    }

    protected void adjustX(int availWidth) {
        // Always 0: the text is aligned by textAlignment when painting, not by the layout bits.
        x = 0;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        Font font = getFont();
        g.setFont(font);
        // A default command makes the text a link, drawn blue and underlined.
        boolean link = defaultCommand != null;
        g.setColor(link ? 0x0033AA : getColor());
        for (int i = 0; i < lines.length; i++) {
            int lineX = x;
            int anchor = Graphics.TOP | Graphics.LEFT;
            if (textAlignment == Graphics.HCENTER) {
                // Centres between x and rightBorder: with x 10 and rightBorder 230 the line is
                // centred on 120.
                lineX = (x + rightBorder) / 2;
                anchor = Graphics.TOP | Graphics.HCENTER;
            } else if (textAlignment == Graphics.RIGHT) {
                lineX = rightBorder;
                anchor = Graphics.TOP | Graphics.RIGHT;
            }
            g.drawString(lines[i], lineX, y + i * font.getHeight(), anchor);
            if (link) {
                int lineWidth = font.stringWidth(lines[i]);
                int left = textAlignment == Graphics.HCENTER ? lineX - lineWidth / 2
                        : textAlignment == Graphics.RIGHT ? lineX - lineWidth : lineX;
                g.drawLine(left, y + (i + 1) * font.getHeight() - 1, left + lineWidth, y + (i + 1) * font.getHeight() - 1);
            }
        }
    }
}
