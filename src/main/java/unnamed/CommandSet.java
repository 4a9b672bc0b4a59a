package unnamed;

import java.util.Vector;

/**
 * A small list that may hold an element more than once; toArray gives a copy, safe to walk while
 * the list changes.
 */
public class CommandSet {

    private final Vector elements = new Vector();

    public void add(Object element) {
        elements.addElement(element);
    }

    public boolean contains(Object element) {
        return elements.contains(element);
    }

    public void remove(Object element) {
        elements.removeElement(element);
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

    public Object[] toArray() {
        Object[] array = new Object[elements.size()];
        elements.copyInto(array);
        return array;
    }
}
