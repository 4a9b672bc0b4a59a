package unnamed;

/**
 * One plain style per role, the commands an open OptionGroup installs, and what the main loop
 * and the alerts need to know about the display.
 */
public class UiStyles {

    /**
     * Each role gets its own instance with the same arguments, so a change made to one style
     * leaves the others as they are.
     */
    public static final ItemPosition formStyle = new ItemPosition("form", 20, null, null, null, null);

    public static final ItemPosition textFieldStyle = new ItemPosition("textfield", 20, null, null, null, null);

    public static final ItemPosition choiceGroupStyle = new ItemPosition("choicegroup", 20, null, null, null, null);

    public static final ItemPosition choiceItemStyle = new ItemPosition("choiceitem", 20, null, null, null, null);

    public static final ItemPosition bannerStyle = new ItemPosition("banner", 20, null, null, null, null);

    public static final ItemPosition linkStyle = new ItemPosition("link", 20, null, null, null, null);

    public static final ItemPosition alertStyle = new ItemPosition("alert", 20, null, null, null, null);

    public static final ItemPosition DEFAULT_STYLE = new ItemPosition("default", 20, null, null, null, null);

    /** Confirm and close an open OptionGroup. */
    public static final Command OK_COMMAND = Commands.OK;

    public static final Command BACK_COMMAND = Commands.BACK;

    /** What an Alert offers when it is given no command. */
    public static final Command defaultOkCommand = Commands.OK;

    public static final NavigationState displayStack = new NavigationState();

    /** The surface MainLoop updates. */
    public static Surface currentSurface;

    /** Resolves the colours of the styles. */
    public static AppContext context;

    /** Lets the styles' shapes drop what they hold. */
    public static void releaseStyles() {
        // Lists every style declared above. A style added to the class must also be added here, or
        // its handler is never released.
        ItemPosition[] styles = { formStyle, textFieldStyle, choiceGroupStyle, choiceItemStyle, bannerStyle,
                linkStyle, alertStyle, DEFAULT_STYLE };
        for (int i = 0; i < styles.length; i++) {
            // A style whose handler is null has nothing to release and is skipped.
            if (styles[i].handler != null) {
                styles[i].handler.release();
            }
        }
    }
}
