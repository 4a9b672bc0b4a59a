/*
 * Callback interface delivering a single Item to implementations through onItem.
 */
package unnamed;

public interface ItemChangeListener {

    void onItem(Item item);
}
