package unnamed;

/**
 * A screen as ScreenManager knows it: found by its name, and shown by loadData.
 */
public interface ListenerBase {

    /**
     * The name other screens pass to ScreenManager.showScreen as the screen they are leaving.
     */
    String getName();

    /** Shows the screen with its data loaded afresh. */
    void loadData();
}
