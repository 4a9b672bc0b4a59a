package unnamed;

/** The frame listeners MainLoop calls. */
public class ListenerList extends CommandSet {
}
