/*
 * A six-entry menu whose Cancel returns to the home menu.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/** The settings menu, "SettingsMenuGui". */
public class SettingsMenuScreen extends MainScreen {

    public SettingsMenuScreen(AppContext context, MIDlet midlet) {
        // Synchronize maps to "CommonGui3", so MainScreen.open sets the active screen to 3 before
        // showing the common screen.
        super("SettingsMenuGui", "Settings", context, midlet,
                new String[] { "Change Channel", "Link Accounts", "Change MPIN", "Change Mobile Number",
                        "Synchronize", "De-register" },
                new String[] { "SelectCommunicationChannelGui", "ViewLinkedAccountsGui", "ChangeMpinGui",
                        "ChangeMobileNumberGui", "CommonGui3", "DeregisterMobileBanking" },
                "MainGui");
    }
}
