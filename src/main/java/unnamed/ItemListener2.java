package unnamed;

/**
 * Callback for an item that has been acted on.
 */
public interface ItemListener2 {

    void onItem(Item item);
}
