/*
 * Builds the funds transfer menu by handing MainScreen a screen name, a title, five option labels,
 * five target screen names in the same order, and "MainGui" as a last argument.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/** The funds transfer menu, "FundTransferMenu". */
public class FundTransferMenu extends MainScreen {

    public FundTransferMenu(AppContext context, MIDlet midlet) {
        super("FundTransferMenu", "Funds Transfer", context, midlet,
                new String[] { "Transfer Funds", "IMPS Funds Transfer", "Register Payee", "View Payees",
                        "Payee Nicknames" },
                new String[] { "FundsTransferSelectAccountTypeGui", "M2MFundsTransferGui", "RegisterPayeeMenuGui",
                        "ViewPayeeGui", "AddPayeeNickNames" },
                "MainGui");
    }
}
