/*
 * Surface whose entire content is one OptionGroup of ChoiceItems, built from labels and icons or
 * from ready items. listType must be 1, 2 or 3. The group is exclusive, wraps navigation and
 * becomes the screen's itemGroup. When the first choice is added, a type 3 list gains the select
 * command, while other types run handleSelection with the group's default command.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ListScreen extends Surface {

    public static final Command SELECT_COMMAND = new Command("Select", Command.ITEM, 3);

    /**
     * Set to null when removed, so this list does not add it again.
     */
    private Command selectCommand = SELECT_COMMAND;

    protected int listType;

    protected OptionGroup choices;

    public ListScreen(String label, int listType, ItemPosition s) {
        this(label, listType, new String[0], new Image[0], s);
    }

    public ListScreen(String label, int listType, String[] elements, Image[] icons, ItemPosition s) {
        this(label, listType,
                OptionGroup.createChoices(elements, icons, listType, s), s);
    }

    public ListScreen(String label, int listType, ChoiceItem[] items, ItemPosition s) {
        super(label, s, false);
        // Any other type throws IllegalArgumentException before the choice group is built.
        if (listType != 1 && listType != 2 && listType != 3) {
            throw new IllegalArgumentException();
        }
        this.listType = listType;
        choices = new OptionGroup(null, this.listType, items, s, true);
        choices.exclusive = true;
        choices.owner = this;
        choices.wrapNavigation = true;
        itemGroup = choices;
    }

    public int addChoice(String label, Image icon, ItemPosition s) {
        return addChoiceItem(new ChoiceItem(label, icon, listType, s));
    }

    public int addChoiceItem(ChoiceItem etype) {
        int index = choices.addItem(etype);
        // Index 0 means the list was empty before this choice was added.
        if (index == 0) {
            if (listType == 3 && selectCommand != null) {
                addCommand(selectCommand);
            } else {
                handleSelection(choices.defaultCommand, choices);
            }
        }
        return index;
    }

    public int getSelectedIndex() {
        return choices.getSelectedIndex();
    }

    /**
     * Removing the select command stops later first-choice additions on this list from adding it
     * back.
     */
    public void removeCommand(Command command) {
        if (command == selectCommand) {
            selectCommand = null;
        }
        super.removeCommand(command);
    }

    protected String getTypeName() {
        return "list";
    }
}
