package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One option of an OptionGroup. A selected option shows a filled mark: a dot for single choice,
 * a tick box for multiple choice.
 */
public class ChoiceItem extends IconItem {

    public boolean selected;

    /** The option runs its own command when chosen. */
    public boolean hasAction;

    private final int choiceType;

    private OptionGroup group;

    public ChoiceItem(String text, Image icon, int choiceType, ItemPosition style) {
        super(null, text, icon, style);
        this.choiceType = choiceType;
        focusable = true;
        blockLayout = false;
    }

    public void setGroup(OptionGroup group) {
        this.group = group;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /** The command this option runs when chosen. */
    public void setSelectCommand(Command command) {
        setDefaultCommand(command);
        hasAction = true;
    }

    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        // 12 pixels on the left are kept for the mark. With 100 pixels available, the text is laid
        // out in 88, and 12 is then added back to the width.
        super.layout(firstLineWidth - 12, availWidth - 12, availHeight);
        width += 12;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        int size = 8;
        // The 8-pixel mark is centred on the first line. With a font height of 14, it starts 3
        // pixels below y.
        int top = y + (Math.min(height, getFont().getHeight()) - size) / 2;
        g.setColor(getColor());
        // Type 2 draws a box and every other type a circle.
        if (choiceType == 2) {
            g.drawRect(x, top, size, size);
            if (selected) {
                // The fill is inset by 2: a 5-pixel square inside the box, and a 4-pixel dot
                // inside the circle.
                g.fillRect(x + 2, top + 2, size - 3, size - 3);
            }
        } else {
            g.drawArc(x, top, size, size, 0, 360);
            if (selected) {
                g.fillArc(x + 2, top + 2, size - 4, size - 4, 0, 360);
            }
        }
        // The text starts after the 12-pixel mark area.
        super.paint(x + 12, y, leftBorder + 12, rightBorder, g);
    }
}
