/*
 * A Command subclass that keeps its own copies of label, long label, type, priority and style. It
 * defines equality on label, type and priority, and routes itself through dispatch either to an
 * item-level listener or to a screen-level listener.
 */
package unnamed;

public class Command
    extends javax.microedition.lcdui.Command
{

    private String longLabel;

    private int commandType;

    private int priority;

    /**
     * Minimum size, in the same units as the style, for the command's drawn form.
     */
    private int minWidth = 5;

    private int minHeight = 5;

    private ItemPosition style;

    private String label;

    private ItemListener commandListener;

    private ActionTarget screenListener;

    public Command(String label, int type, int priority) {
        this(label, label, type, priority, null);
    }

    public Command(String shortLabel, String longLabel, int type, int priority) {
        this(shortLabel, longLabel, type, priority, null);
    }

    public Command(String label, String longLabel, int type, int priority, ItemPosition style) {
        super(label, longLabel, type, priority);

        this.label = label;
        this.longLabel = longLabel;
        this.commandType = type;
        this.priority = priority;
        this.style = style;
    }

    public String getLabel() {
        return label;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public int getCommandType() {
        return commandType;
    }



    public int getPriority() {
        return priority;
    }

    /**
     * Long label and style are ignored, so two separately built commands with the same label, type
     * and priority are equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Command)) {return false;}

        Command c = (Command)o;

        return c.priority == priority && c.commandType == commandType && c.label.equals(label);
    }

    /**
     * Uses only fields that equals compares, so equal commands share a hash; the type is shifted
     * left 3, e.g. type 4 adds 32.
     */
    public int hashCode() {
        return label.hashCode() | priority | (commandType << 3);
    }

    /**
     * The item path comes first: starting at item, it climbs through ItemGroup parents until a
     * group's listener accepts the command. If the item reached has an accepting listener,
     * commandListener.onItemCommand handles it. Otherwise the screenListener gets it along with
     * window. False means neither path handled it.
     */
    public boolean dispatch(Item item, Screen window) {
        if (item != null && commandListener != null) {
            // walk up the groups until one accepts this command
            while (item instanceof ItemGroup) {
                if (item.itemListener == null || !item.itemListener.acceptsCommand(this))
                {item = ((ItemGroup)item).getParent();}
                else {break;}
            }
            if (item != null && item.itemListener != null) {
                if (item.itemListener.acceptsCommand(this)) {
                    commandListener.onItemCommand(this, item);
                    return true;
                }
            }
        }

        if (window != null && screenListener != null) {
            screenListener.onAction(this, window);
            return true;
        } else {
            return false;
        }
    }

    public ItemPosition getStyle() {
        return style;
    }
}
