package unnamed;

/**
 * A screen that hands a request on: the next screen reads it through
 * ScreenManager.getCurrentScreen().
 */
public interface CommandHandler {

    /**
     * In the shown screens, this is null until Ok builds a request, and after that it is the last
     * request built.
     */
    String getValue();
}
