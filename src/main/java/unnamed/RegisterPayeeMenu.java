/*
 * A two-entry menu under the funds transfer menu, whose Cancel returns there; each entry opens the
 * registration screen for one kind of payee.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/** The register payee menu, "RegisterPayeeMenuGui", under Funds Transfer. */
public class RegisterPayeeMenu extends MainScreen {

    public RegisterPayeeMenu(AppContext context, MIDlet midlet) {
        super("RegisterPayeeMenuGui", "Register Payee", context, midlet,
                new String[] { "Northwind Bank Account", "Other Bank Account" },
                new String[] { "RegisterSBIPayeeAccount", "RegisterNonSBIAccountAsPayeeGui" },
                "FundTransferMenu");
    }
}
