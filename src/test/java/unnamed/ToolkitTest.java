/*
 * Exercises the UI toolkit directly. A form with a link, a numeric field and an option group is
 * driven by key codes and commands, while text wrapping, choice selection, font styles and corner
 * drawing are checked on their own. The test class is itself the form's command listener and item
 * listener. It appends one trace per callback to events, so assertions can compare the exact
 * sequence.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ToolkitTest implements ActionTarget, ItemListener, ItemChangeListener {

    private static final int UP = -1, DOWN = -2, FIRE = -5;

    /**
     * Collects the callback traces; it is cleared before the form command is checked, so only that
     * event remains.
     */
    private final StringBuffer events = new StringBuffer();

    public void onAction(Command c, ScreenCommandListener s) {
        events.append("action " + c.getLabel() + ";");
    }

    public void onItemCommand(Command cmd, Item item) {
        events.append("item " + cmd.getLabel() + " " + ((LinkItem) item).getText() + ";");
    }

    public void onItem(Item item) {
        events.append("changed " + item.getLabel() + ";");
    }

    @Test
    public void aFormIsUsedWithTheKeys() throws Exception {
        Host.start();
        AppContext app = new AppContext(DisplayAccessImpl.create(Host.midlet));
        new MainLoop().start();

        Form form = new Form("Toolkit", UiStyles.formStyle);
        form.addText("Some text that is not focusable");
        LinkItem link = new LinkItem("", "Go", UiStyles.linkStyle);
        link.setDefaultCommand(Commands.OK);
        link.setItemListener(this);
        form.addItem(link);
        // Max size 4 and NUMERIC: typing 12a345 keeps 1234, because the letter is rejected and the
        // fifth digit is dropped at the limit.
        TextInput amount = new TextInput("Amount", "", 4, TextField.NUMERIC, UiStyles.textFieldStyle);
        form.addItem(amount);
        OptionGroup group = new OptionGroup("Pick", 4, UiStyles.choiceGroupStyle);
        group.insert(0, "First", null, UiStyles.choiceItemStyle);
        group.insert(1, "Second", null, UiStyles.choiceItemStyle);
        group.insert(2, "Third", null, UiStyles.choiceItemStyle);
        group.setSelectedIndex(0, true);
        form.addItem(group);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);
        form.setItemListener(this);
        app.setCurrent(form);
        Host.settle();

        // Focus starts on the link, the first focusable item, so FIRE runs its default command
        // through the item listener.
        Host.key(FIRE);
        assertEquals("item Ok Go;", events.toString());

        Host.key(DOWN);
        Host.type("12a345");
        assertEquals("1234", amount.getString());
        // -8 deletes the last character, so 1234 becomes 123.
        Host.key(-8);
        assertEquals("123", amount.getString());

        // FIRE opens the group's choices, two DOWNs move from First to Third, and the OK command
        // commits index 2, which is reported as a change of Pick.
        Host.key(DOWN);
        Host.key(FIRE);
        Host.key(DOWN);
        Host.key(DOWN);
        Host.command(UiStyles.OK_COMMAND);
        assertEquals(2, group.getSelectedIndex());
        assertEquals("Third", group.getString(group.getSelectedIndex()));
        assertTrue(events.toString(), events.toString().endsWith("changed Pick;"));

        // Reopening the choices, moving up to Second and leaving with BACK must keep the committed
        // selection.
        Host.key(FIRE);
        Host.key(UP);
        Host.command(UiStyles.BACK_COMMAND);
        assertEquals(2, group.getSelectedIndex());

        events.setLength(0);
        Host.command(Commands.CANCEL);
        assertEquals("action Cancel;", events.toString());

        Alert alert = new Alert("Note");
        alert.setText("Shown for a moment");
        // A 300 ms timeout, followed by a 1500 ms sleep, gives the alert time to expire and lets
        // the form that was current before it return.
        alert.setTimeout(300);
        app.setCurrent(alert);
        Host.settle();
        assertSame(alert, app.currentCanvas);
        Thread.sleep(1500);
        Host.settle();
        assertSame(form, app.currentCanvas);
    }

    @Test
    public void textIsWrappedWithinItsLineWidths() throws Exception {
        Host.start();
        Font font = Font.getDefaultFont();
        // w fits "aaaa " exactly, so the twelve b's are wider than any line and must be broken to
        // fit.
        int w = font.stringWidth("aaaa ");
        String[] lines = TextWrapper.wrapText("aaaa bbbbbbbbbbbb", font, w, w, 9, null, 0);
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= w);
        }
        lines = TextWrapper.wrapText("aaaa bbbb cccc dddd eeee ffff gggg", font, w, 3 * w, 2, null, 0);
        assertTrue(lines[1], font.stringWidth(lines[1]) > w); // the last line has the later lines' width
        // Newlines end lines by themselves: the text would fit on one line, yet "two" is the
        // second line.
        lines = TextWrapper.wrapText("one\ntwo\n", font, 5 * w, 5 * w, 9, null, 0);
        assertEquals("two", lines[1]);
    }

    @Test
    public void choicesAndStylesKeepWhatTheirCallersSet() throws Exception {
        Host.start();
        OptionGroup group = new OptionGroup("Pick", 1, UiStyles.choiceGroupStyle);
        ChoiceItem first = new ChoiceItem("First", null, 1, UiStyles.choiceItemStyle);
        // An item appended already selected must stay selected and become the group's selection.
        first.selected = true;
        group.append(first);
        assertTrue(first.selected);
        assertEquals(0, group.getSelectedIndex());

        Command choose = new Command("Choose", 8, 1);
        group.setSelectCommand(choose);
        // Refreshing the font must not replace the select command set just before it.
        group.updateFont(UiStyles.choiceGroupStyle, true);
        assertSame(choose, group.defaultCommand);

        ItemPosition small = new ItemPosition("small", 0, null, null, new short[] { -15 },
                new Object[] { new CssLength(80, true) });
        assertEquals(Font.SIZE_SMALL, small.getFont().getSize());

        Image image = Image.createImage(40, 40);
        new CornerDecoration(0xFF0000, 0xFF0000, 1, 0, 2).drawCorner(10, 10, 20, 20, image.getGraphics());
        int[] pixel = new int[1];
        // The corner box spans 10 to 29 on each axis, so row 29 is its bottom edge; the alpha byte
        // is masked off before comparing.
        image.getRGB(pixel, 0, 1, 20, 29, 1, 1);
        assertEquals(0xFF0000, pixel[0] & 0xFFFFFF); // the bottom edge spans the width
    }
}
