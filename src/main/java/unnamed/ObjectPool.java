package unnamed;

/** A pool of at most capacity objects kept for reuse. */
public class ObjectPool {

    private final Object[] objects;

    public ObjectPool(int capacity) {
        // The size is fixed here. A negative capacity throws NegativeArraySizeException.
        objects = new Object[capacity];
    }
}
