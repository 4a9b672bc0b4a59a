/*
 * Surface holding an ordered list of items in itemGroup. Items can be given at construction,
 * appended with an optional style, inserted, removed or cleared, and each change except insertion
 * repaints only while the form is shown.
 */
package unnamed;

public class Form extends Surface {

    public Form(String label) {
        this(label, null, null);
    }

    public Form(String label, ItemPosition s) {
        this(label, null, s);
    }

    /**
     * Items passed here are added without setting their owner, unlike items added through
     * addItemWithStyle.
     */
    public Form(String label, Item[] items, ItemPosition style) {
        super(label, style, true);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                Item item = items[i];
                itemGroup.add(item);
            }
        }
    }

    public int addItem(Item _type) {
        return addItemWithStyle(_type, null);
    }

    public int addItemWithStyle(Item _type, ItemPosition s) {
        _type.owner = this;
        itemGroup.add(_type);
        if (s != null) {
            _type.setStyle(s);
        }
        if (isShown()) {
            repaint();
        }
        // Returns the index of the newly appended item, which is the last position.
        return itemGroup.size() - 1;
    }

    public int addText(String text) {
        return addItemWithStyle(new LinkItem(null, text), null);
    }

    /**
     * An index equal to the current size appends instead of inserting. This method neither sets
     * the owner nor repaints.
     */
    public void insertItem(int index, Item _type) {
        if (index == itemGroup.size()) {
            itemGroup.add(_type);
        } else {
            itemGroup.insert(index, _type);
        }
    }

    public void deleteItem(int number) {
        itemGroup.remove(number);
        if (isShown()) {
            repaint();
        }
    }

    public void clearItems() {
        itemGroup.deleteAll();
        if (isShown()) {
            repaint();
        }
    }

    protected String getTypeName() {
        return "form";
    }
}
