/*
 * Implements a hash map with separate chaining that rejects null keys and values and grows by
 * rehashing past a percentage load factor. Each bucket holds a singly linked chain of ListNode
 * objects, each storing the key's hash, the key and the value. put, get and remove all work out
 * the bucket the same way: they clear the hash's sign bit, then use a bit mask when the table
 * length is a power of two and a modulo otherwise. Because values are never null, a null from get
 * or remove always means the key was absent.
 */
package unnamed;

public class ObjectHashMap {
    private final int loadFactor;
    /**
     * Each chain lives in the bucket picked by the hash; new keys are appended at the tail.
     */
    ListNode[] buckets;
    /**
     * Fixed at construction; rehash keeps the length a power of two when it started as one.
     */
    private final boolean powerOfTwo;
    int count;

    public ObjectHashMap() {
        this(16, 75);
    }

    /**
     * The load factor is a percentage. Defaults: 16 * 100 / 75 = 21 buckets; the loop stops at 32,
     * which differs from 21, so modulo indexing is used. With 12 and 75 the length is 16, a power
     * of two, and masking is used.
     */
    public ObjectHashMap(int initialCapacity, int loadFactor) {
        if (initialCapacity > 0) {
            initialCapacity *= 100;
            int capacity = initialCapacity / loadFactor;
            int powerOfTwoSize;
            for (powerOfTwoSize = 1; capacity > powerOfTwoSize; powerOfTwoSize <<= 1) {
                // NOP
            }
            powerOfTwo = powerOfTwoSize == capacity;
            buckets = new ListNode[capacity];
            this.loadFactor = loadFactor;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public Object put(Object key, Object value) {
        if (key != null && value != null) {
            // The check runs before insertion, even when the key is already present. With 21
            // buckets and 75, a put made while count is 16 gives 1600 / 21 = 76 > 75 and triggers
            // a rehash.
            if (count * 100 / buckets.length > loadFactor) {
                rehash();
            }
            int hash = key.hashCode();
            int index;
            if (powerOfTwo) {
                // The AND with Integer.MAX_VALUE clears the sign bit so that negative hashes still
                // give a non-negative index.
                index = hash & Integer.MAX_VALUE & buckets.length - 1;
            } else {
                index = (hash & Integer.MAX_VALUE) % buckets.length;
            }
            ListNode node;
            Object previous;
            if ((node = buckets[index]) == null) {
                ListNode created = new ListNode(hash, key, value);
                buckets[index] = created;
                count = count + 1;
                previous = null;
            } else {
                ListNode first = node;
                while (true) {
                    // An equal key replaces the value in place, leaving count unchanged, and
                    // returns the old value.
                    if (node.item.equals(key)) {
                        previous = node.extra;
                        node.extra = value;
                        break;
                    }
                    ListNode last = node;
                    if ((node = node.next) == null) {
                        last.next = new ListNode(hash, key, value);
                        count = count + 1;
                        previous = null;
                        break;
                    }
                }
            }
            return previous;
        } else {
            throw new IllegalArgumentException(new StringBuffer().append("HashMap cannot accept null key [").append(key).append("] or value [").append(value).append("].").toString());
        }
    }

    public Object get(Object key) {
        ListNode node;
        if (key != null) {
            int index;
            if (powerOfTwo) {
                index = key.hashCode() & Integer.MAX_VALUE & buckets.length - 1;
            } else {
                index = (key.hashCode() & Integer.MAX_VALUE) % buckets.length;
            }
            if ((node = buckets[index]) != null) {
                Object result;
                while (true) {
                    if (node.item.equals(key)) {
                        result = node.extra;
                        break;
                    }
                    if ((node = node.next) == null) {
                        result = null;
                        break;
                    }
                }
                return result;
            }
            node = null;
            return node;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Unlinks the matching node either from the bucket head or from its predecessor and returns
     * its value, or null if absent.
     */
    public Object remove(Object key) {
        ListNode node;
        if (key != null) {
            int index;
            if (powerOfTwo) {
                index = key.hashCode() & Integer.MAX_VALUE & buckets.length - 1;
            } else {
                index = (key.hashCode() & Integer.MAX_VALUE) % buckets.length;
            }
            if ((node = buckets[index]) != null) {
                ListNode previousNode = null;
                Object removed;
                while (true) {
                    if (node.item.equals(key)) {
                        if (previousNode == null) {
                            buckets[index] = node.next;
                        } else {
                            previousNode.next = node.next;
                        }
                        count = count - 1;
                        removed = node.extra;
                        break;
                    }
                    previousNode = node;
                    if ((node = node.next) == null) {
                        removed = null;
                        break;
                    }
                }
                return removed;
            }
            node = null;
            return node;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public int size() {
        return count;
    }

    /**
     * Empties every bucket but keeps the current table length.
     */
    public void clear() {
        ListNode[] table = buckets;
        int i = 0;
        while (i < table.length) {
            table[i] = null;
            i++;
        }
        count = 0;
    }

    public Object[] values() {
        return fillValues(new Object[count]);
    }

    /**
     * Walks buckets in index order and each chain front to back; target needs room for count
     * entries from index 0, and fillKeys uses the same order, so the two arrays line up when the
     * map is unchanged between calls.
     */
    public Object[] fillValues(Object[] target) {
        int bucketIndex = 0;
        int position = 0;
        ListNode[] table = buckets;
        while (bucketIndex < table.length) {
            ListNode node = table[bucketIndex];
            while (node != null) {
                target[position] = node.extra;
                position++;
                node = node.next;
            }
            bucketIndex++;
        }
        return target;
    }

    public Object[] keys() {
        return fillKeys(new Object[count]);
    }

    public Object[] fillKeys(Object[] target) {
        int bucketIndex = 0;
        int position = 0;
        ListNode[] table = buckets;
        while (bucketIndex < table.length) {
            ListNode node = table[bucketIndex];
            while (node != null) {
                target[position] = node.item;
                position++;
                node = node.next;
            }
            bucketIndex++;
        }
        return target;
    }

    /**
     * Lists only the values, one per line; 23 characters per entry is just the initial buffer
     * size.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(count * 23);
        buffer.append(super.toString()).append("{\n");
        Object[] entries;
        int i;
        for (i = 0, entries = values(); i < entries.length; i++) {
            buffer.append(entries[i]);
            buffer.append('\n');
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Grows to 2n for power-of-two tables and 2n - 1 otherwise, for example 21 to 41, and reuses
     * the stored hashes instead of calling hashCode again.
     */
    private void rehash() {
        int newLength;
        if (powerOfTwo) {
            newLength = buckets.length << 1;
        } else {
            newLength = (buckets.length << 1) - 1;
        }
        ListNode[] newBuckets = new ListNode[newLength];
        int i = 0;
        while (i < buckets.length) {
            ListNode node = buckets[i];
            while (node != null) {
                int newIndex;
                if (powerOfTwo) {
                    newIndex = node.key & Integer.MAX_VALUE & newLength - 1;
                } else {
                    newIndex = (node.key & Integer.MAX_VALUE) % newLength;
                }
                ListNode tail;
                // Appending at the tail keeps nodes from one old chain in their previous relative
                // order.
                if ((tail = newBuckets[newIndex]) == null) {
                    newBuckets[newIndex] = node;
                } else {
                    while (tail.next != null) {
                        tail = tail.next;
                    }
                    tail.next = node;
                }
                ListNode moved = node;
                // The next node must be read before the link is cut; clearing it first would lose
                // the rest of the old chain.
                node = node.next;
                moved.next = null;
            }
            i++;
        }
        buckets = newBuckets;
    }
}
