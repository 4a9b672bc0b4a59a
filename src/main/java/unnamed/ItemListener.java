/*
 * Receives a command aimed at a particular item; Command.dispatch calls it once an item's listener
 * accepts the command.
 */
package unnamed;

public interface ItemListener {
    void onItemCommand(Command cmd, Item receiver);
}
