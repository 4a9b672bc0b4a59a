/*
 * Keeps the entered text in a StringBuffer capped at maxSize, filtered key by key through the
 * constraint bits. handleKey deletes on -8 or appends an accepted character, then notifies the
 * change and repaints. layout reserves a label line and a boxed text line, and paint draws them,
 * masking the text for PASSWORD and greying the box for UNEDITABLE.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * A labelled text field. Its constraints are those of the lcdui TextField: NUMERIC and
 * PHONENUMBER take digits only, DECIMAL digits and a point, PASSWORD shows '*' and UNEDITABLE
 * takes no keys. Typed characters are added up to maxSize; Backspace (-8) deletes the last one.
 */
public class TextInput extends Item {

    private final StringBuffer text = new StringBuffer();

    private int maxSize;

    private int constraints;

    public TextInput(String label, String text, int maxSize, int constraints, ItemPosition style) {
        super(label, 0, 0, style);
        this.maxSize = maxSize;
        this.constraints = constraints;
        focusable = true;
        setString(text);
    }

    public String getString() {
        return text.toString();
    }

    public void setString(String value) {
        text.setLength(0);
        if (value != null) {
            // Values longer than maxSize are cut: with maxSize 7, "12345678" is stored as
            // "1234567".
            text.append(value.length() > maxSize ? value.substring(0, maxSize) : value);
        }
        repaint();
    }

    public void setLabel(String label) {
        this.label = label;
        relayout();
    }

    public int getConstraints() {
        return constraints;
    }

    public void setConstraints(int constraints) {
        this.constraints = constraints;
        repaint();
    }

    /** Whether the constraints let c into the field. */
    protected boolean accepts(char c) {
        if ((constraints & TextField.UNEDITABLE) != 0) {
            return false;
        }
        // Only the constraint bits under CONSTRAINT_MASK pick the character rule; flag bits such
        // as PASSWORD do not change which characters are let in.
        switch (constraints & TextField.CONSTRAINT_MASK) {
        case TextField.NUMERIC:
        case TextField.PHONENUMBER:
            return c >= '0' && c <= '9';
        case TextField.DECIMAL:
            return c >= '0' && c <= '9' || c == '.';
        default:
            // Any other constraint takes every character from space upward, so control characters
            // are refused.
            return c >= ' ';
        }
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        if (keyCode == -8) {
            if (text.length() > 0 && (constraints & TextField.UNEDITABLE) == 0) {
                text.setLength(text.length() - 1);
                notifyChanged();
                repaint();
            }
            // Backspace counts as handled even when there is nothing to delete.
            return true;
        }
        // Positive codes below 0xFFFF are treated as characters; negative codes, such as the -8
        // Backspace handled above, fall through to false.
        if (keyCode > 0 && keyCode < 0xFFFF && accepts((char) keyCode)) {
            if (text.length() < maxSize) {
                text.append((char) keyCode);
                notifyChanged();
                repaint();
            }
            // A character that fits the constraints counts as handled even when the field is full
            // and nothing is added.
            return true;
        }
        return false;
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        Font font = getFont();
        width = availWidth;
        // One font line for the label if present, one for the text, and 4 pixels: with a 14-pixel
        // font and a label this is 32.
        height = (label != null && label.length() > 0 ? font.getHeight() : 0) + font.getHeight() + 4;
        contentWidth = width;
        contentHeight = height;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        Font font = getFont();
        g.setFont(font);
        g.setColor(getColor());
        if (label != null && label.length() > 0) {
            g.drawString(label, x, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
        }
        String shown = text.toString();
        if ((constraints & TextField.PASSWORD) != 0) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        int w = rightBorder - x;
        g.setColor((constraints & TextField.UNEDITABLE) != 0 ? 0xEEEEEE : 0xFFFFFF);
        g.fillRect(x, y, w, font.getHeight() + 3);
        g.setColor(0x808080);
        g.drawRect(x, y, w, font.getHeight() + 3);
        g.setColor(getColor());
        g.drawString(shown, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
