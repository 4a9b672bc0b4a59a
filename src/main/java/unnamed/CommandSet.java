package unnamed;

import java.util.Vector;

/**
 * A small list that may hold an element more than once; toArray gives a copy, safe to walk while
 * the list changes. It finds its elements by identity, as the display finds commands: two equal
 * commands are still two entries.
 */
public class CommandSet {

    private final Vector elements = new Vector();

    public void add(Object element) {
        elements.addElement(element);
    }

    public boolean contains(Object element) {
        return indexOf(element) != -1;
    }

    public void remove(Object element) {
        int index = indexOf(element);
        // Removes only the first entry that is the same object, even when the element is held more
        // than once.
        if (index != -1) {
            elements.removeElementAt(index);
        }
    }

    private int indexOf(Object element) {
        for (int i = 0; i < elements.size(); i++) {
            // Compared by identity, so an equal but distinct object is not found.
            if (elements.elementAt(i) == element) {
                return i;
            }
        }
        return -1;
    }

    public int size() {
        return elements.size();
    }

    public Object get(int index) {
        return elements.elementAt(index);
    }

    public void set(int index, Object element) {
        elements.setElementAt(element, index);
    }

    /**
     * The copy does not change when the list changes afterwards.
     */
    public Object[] toArray() {
        Object[] array = new Object[elements.size()];
        elements.copyInto(array);
        return array;
    }
}
