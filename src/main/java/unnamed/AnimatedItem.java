package unnamed;

/** An item that changes from frame to frame, such as an alert's image. */
public abstract class AnimatedItem extends Item {

    /**
     * Protected, so only subclasses build one, with label and style passed to Item.
     */
    protected AnimatedItem(String label, ItemPosition style) {
        super(label, 0, 0, style);
    }
}
