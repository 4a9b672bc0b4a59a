/*
 * Defines the bill payment menu. Its label and screen-name arrays pair up by position: for example
 * "Add Biller" opens AddBillerGui and "Biller Enquiry" opens HelpGui, so both arrays must change
 * together.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/** The bill payment menu, "BillPayMenuGui". */
public class BillPayMenu extends MainScreen {

    public BillPayMenu(AppContext context, MIDlet midlet) {
        super("BillPayMenuGui", "Bill Payment", context, midlet,
                new String[] { "My Billers", "Add Biller", "View Bill", "Pay Bill", "Cancel Scheduled Bills",
                        "Biller Enquiry" },
                new String[] { "ViewBillersGui", "AddBillerGui", "ViewBillGui", "BillerPaymentDetailsGui",
                        "CancelScheduledBillsGui", "HelpGui" },
                "MainGui");
    }
}
