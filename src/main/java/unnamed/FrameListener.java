package unnamed;

/**
 * Called by MainLoop once a frame for animation; adds what it changed to the painter.
 */
public interface FrameListener {

    /**
     * now is the frame time; changed areas go to painter rather than being drawn here.
     */
    void onFrame(long now, Painter painter);
}
