/*
 * Cancels a scheduled bill payment. loadData lists the stored billers through fillBillers, and Ok
 * refuses the prompt. Otherwise Ok builds an svc=3006 request, keeps it in request for
 * AcceptMpinGui to read through getValue, and opens the MPIN screen.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Cancels the scheduled payment of a stored biller: svc=3006,<biller> after the MPIN. No biller
 * chosen is refused.
 */
public class CancelScheduledBillsScreen extends BaseGui implements CommandHandler {

    Form form;
    OptionGroup billerChoice;
    Alert errorAlert;
    String request;

    public CancelScheduledBillsScreen(AppContext context, MIDlet midlet) {
        super("CancelScheduledBillsGui", context, midlet);
        init();
    }

    public boolean handleCommand(Command c, ScreenCommandListener screen) {
        if (c.getLabel().equals("Ok") && screen == form) {
            // Index 0 is the prompt, and a negative index means nothing is selected; both are
            // refused.
            if (billerChoice.getSelectedIndex() <= 0) {
                errorAlert.setText("Please select a biller.");
                display.setCurrent(errorAlert);
                return true;
            }
            // For biller "EB", the request is "svc=3006,EB".
            request = "svc=3006," + billerChoice.getString(billerChoice.getSelectedIndex());
            AppState.pendingRequestType = 1;
            ScreenManager.showScreen(getName(), "AcceptMpinGui");
            return true;
        } else if (c.getLabel().equals("Ok")) {
            display.setCurrent(form);
            return true;
        } else if (c.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(getName(), "BillPayMenuGui");
            return true;
        }
        return false;
    }

    protected void buildUi() {
        form = new Form("Cancel Scheduled Bills", UiStyles.formStyle);
        billerChoice = new OptionGroup("Biller : ", 4, UiStyles.choiceGroupStyle);
        form.addItem(billerChoice);
        form.addCommand(Commands.OK);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);
        errorAlert = BillerPaymentDetailsScreen.newErrorAlert(this);
    }

    public void loadData() {
        BillerPaymentDetailsScreen.fillBillers(billerChoice);
        display.setCurrent(form);
    }

    public String getValue() {
        return request;
    }
}
