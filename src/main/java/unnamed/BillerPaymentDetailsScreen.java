/*
 * Pays a bill by building an svc=3004 request from a chosen biller, amount and debit account, then
 * opening AcceptMpinGui. loadData fills the biller list from record 14 and the account list from
 * record 11, each with a prompt at index 0, and clears the amount. Ok checks the biller, amount
 * and account in that order. The helpers newErrorAlert and fillBillers are shared with AddBiller,
 * AddPayeeNickNamesScreen and CancelScheduledBillsScreen, so changes there reach those screens
 * too.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Pays a bill to a stored biller (record 14) from a chosen account: svc=3004,<account>,<biller>,
 * <amount> after the MPIN. A missing biller, amount or account is refused.
 */
public class BillerPaymentDetailsScreen extends BaseGui implements CommandHandler {

    /**
     * This label is offered only when record 11 holds no linked accounts. Choosing it sends an
     * empty account field.
     */
    static final String DEBIT_PRIMARY_LABEL = "Debit my primary account";

    Form form;
    OptionGroup billerChoice;
    TextInput amountField;
    OptionGroup accountChoice;
    Alert errorAlert;
    String request;

    public BillerPaymentDetailsScreen(AppContext context, MIDlet midlet) {
        super("BillerPaymentDetailsGui", context, midlet);
        init();
    }

    public boolean handleCommand(Command c, ScreenCommandListener screen) {
        if (c.getLabel().equals("Ok") && screen == form) {
            String amount = amountField.getString().trim();
            String error = null;
            // A test of <= 0 refuses both the prompt at index 0 and a negative index, meaning
            // nothing is selected.
            if (billerChoice.getSelectedIndex() <= 0) {
                error = "Please select a biller.";
            } else if (amount.length() == 0) {
                error = "Please enter amount.";
            } else if (accountChoice.getSelectedIndex() <= 0) {
                error = "Please select the account to be debited.";
            }
            if (error != null) {
                errorAlert.setText(error);
                display.setCurrent(errorAlert);
                return true;
            }
            String account = accountChoice.getString(accountChoice.getSelectedIndex());
            // With the primary label, biller "EB" and amount "500", the request is
            // "svc=3004,,EB,500". With linked account "1234" it is "svc=3004,1234,EB,500".
            request = "svc=3004," + (account.equals(DEBIT_PRIMARY_LABEL) ? "" : account) + ","
                    + billerChoice.getString(billerChoice.getSelectedIndex()) + "," + amount;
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
        form = new Form("Pay Bill", UiStyles.formStyle);
        billerChoice = new OptionGroup("Biller : ", 4, UiStyles.choiceGroupStyle);
        // The amount field takes at most 9 characters.
        amountField = new TextInput("Amount", "", 9, 5, UiStyles.textFieldStyle);
        accountChoice = new OptionGroup("Debit from Account : ", 4, UiStyles.choiceGroupStyle);
        form.addItem(billerChoice);
        form.addItem(amountField);
        form.addItem(accountChoice);
        form.addCommand(Commands.OK);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);
        errorAlert = newErrorAlert(this);
    }

    /** The alert the bill screens show a refused entry in; its Ok goes back to the form. */
    static Alert newErrorAlert(ActionTarget screen) {
        Alert alert = new Alert("Cannot continue transaction.");
        alert.setListener(AlertType.FAILURE);
        alert.setCommandListener(screen);
        alert.setTimeout(-2);
        // The alert's Ok reaches the screen's handleCommand with the alert as screen, which sends
        // the user back to the form.
        alert.showCommand(Commands.OK);
        return alert;
    }

    /** Fills choice with a prompt and the billers of record 14. */
    static void fillBillers(OptionGroup choice) {
        try {
            // If the read fails, the previous AppState.billerNicknames value is used.
            AppState.billerNicknames = RecordStoreUtil.readRecord(14, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        choice.deleteAll();
        choice.insert(0, "Select Biller", null, UiStyles.choiceItemStyle);
        // An empty record gives an empty Vector here, so only the prompt is listed.
        Vector billers = AppState.billerNicknames.equals("") ? new Vector() : Tokenizer.splitString(AppState.billerNicknames, ';');
        for (int i = 0; i < billers.size(); i++) {
            // Each biller goes in at i + 1 so the prompt keeps index 0. Selected index 1 is the
            // first stored biller.
            choice.insert(i + 1, (String) billers.elementAt(i), null, UiStyles.choiceItemStyle);
        }
        // The prompt is preselected, so Ok is refused until a biller is picked.
        choice.setSelectedIndex(0, true);
    }

    public void loadData() {
        fillBillers(billerChoice);
        try {
            AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        accountChoice.deleteAll();
        accountChoice.insert(0, "Select Account to be debited", null, UiStyles.choiceItemStyle);
        Vector accounts = AppState.linkedAccountNumbers.equals("") ? new Vector()
                : Tokenizer.splitString(AppState.linkedAccountNumbers, ';');
        // With no linked accounts, the primary-account label takes index 1 and the loop below adds
        // nothing.
        if (accounts.size() == 0) {
            accountChoice.insert(1, DEBIT_PRIMARY_LABEL, null, UiStyles.choiceItemStyle);
        }
        for (int i = 0; i < accounts.size(); i++) {
            accountChoice.insert(i + 1, (String) accounts.elementAt(i), null, UiStyles.choiceItemStyle);
        }
        accountChoice.setSelectedIndex(0, true);
        amountField.setString("");
        display.setCurrent(form);
    }

    public String getValue() {
        return request;
    }
}
