/*
 * Walks the bank's menus by key presses. Each entry is opened with FIRE, must replace the menu's
 * screen, and adds its title to a semicolon-separated string that is compared with the expected
 * list. A last check presses Cancel twice from the payee registration menu to climb back through
 * its parent screens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class MenuTest {

    /**
     * Key codes the host feeds to the current screen: -2 moves focus down and -5 selects.
     */
    private static final int DOWN = -2, FIRE = -5;

    /** Opens each of the first entries of a menu with the keys; returns the titles they show. */
    private String walk(String menuName, int entries) throws Exception {
        ListenerBase menu = ScreenManager.getScreen(menuName);
        Host.show(menu);
        FullScreenCanvas form = Host.shown();
        StringBuffer titles = new StringBuffer();
        for (int i = 0; i < entries; i++) {
            Host.key(FIRE);
            // The form captured before the key press must no longer be current, so an entry that
            // opens nothing fails here with its menu name and index.
            assertNotSame(menuName + " entry " + i, form, Host.shown());
            titles.append(Host.shown().getTitle()).append(';');
            // The same menu object is shown again and focus moved down one, so entry i is reached
            // only if the menu keeps its focused entry across shows.
            Host.show(menu);
            Host.key(DOWN);
        }
        return titles.toString();
    }

    @Test
    public void everyMenuEntryOpensItsScreenAndCancelGoesUp() throws Exception {
        Host.start(BankingMidlet.class.getName());
        assertEquals("Northwind Mobile;Funds Transfer;Bill Payment;Acme Finance Mobile Banking;Acme Mobile Banking;"
                + "Northwind Finance;Acme Mobile Banking;Settings;Northwind Pocket Finance;Northwind Pocket Finance;"
                + "User Confirmation;Northwind Pocket Finance;", walk("MainGui", 12));
        assertEquals("Northwind Money;Northwind Finance;Terms & Conditions;Change Mobile Number;"
                + "Northwind Pocket Finance;Deregister Account;", walk("SettingsMenuGui", 6));
        assertEquals("Northwind Mobile Banking;IMPS Funds Transfer;Register Payee;View Payees;Payee Nicknames;",
                walk("FundTransferMenu", 5));
        assertEquals("Register Northwind Bank account as payee;Register Other Bank account as payee;",
                walk("RegisterPayeeMenuGui", 2));
        assertEquals("Acme Mobile Banking;Add Biller;Harbor Trust Mobile Banking;Pay Bill;Cancel Scheduled Bills;"
                + "Acme Mobile Banking;", walk("BillPayMenuGui", 6));

        Host.show("RegisterPayeeMenuGui");
        Host.command(Commands.CANCEL);
        assertEquals("Funds Transfer", Host.shown().getTitle());
        Host.command(Commands.CANCEL);
        assertEquals("Northwind Money", Host.shown().getTitle());
    }
}
