/*
 * Copies the first array.length elements into the given array and returns it.
 */
package unnamed;

/** The lines TextWrapper collects. */
public class StringList extends CommandSet {

    public String[] toArray(String[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = (String) get(i);
        }
        return array;
    }
}
