package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ToolkitTest implements ActionTarget, ItemListener, ItemListener2 {

    private static final int UP = -1, DOWN = -2, FIRE = -5;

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

        Host.key(FIRE);
        assertEquals("item Ok Go;", events.toString());

        Host.key(DOWN);
        Host.type("12a345");
        assertEquals("1234", amount.getString());
        Host.key(-8);
        assertEquals("123", amount.getString());

        Host.key(DOWN);
        Host.key(FIRE);
        Host.key(DOWN);
        Host.key(DOWN);
        Host.command(UiStyles.OK_COMMAND);
        assertEquals(2, group.getSelectedIndex());
        assertEquals("Third", group.getString(group.getSelectedIndex()));
        assertTrue(events.toString(), events.toString().endsWith("changed Pick;"));

        Host.key(FIRE);
        Host.key(UP);
        Host.command(UiStyles.BACK_COMMAND);
        assertEquals(2, group.getSelectedIndex());

        events.setLength(0);
        Host.command(Commands.CANCEL);
        assertEquals("action Cancel;", events.toString());

        Alert alert = new Alert("Note");
        alert.setText("Shown for a moment");
        alert.setTimeout(300);
        app.setCurrent(alert);
        Host.settle();
        assertSame(alert, app.currentCanvas);
        Thread.sleep(1500);
        Host.settle();
        assertSame(form, app.currentCanvas);
    }
}
