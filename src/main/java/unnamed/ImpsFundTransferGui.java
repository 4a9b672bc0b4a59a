/*
 * Collects a funds transfer to a payee identified by mobile number and MMID, validates it and
 * turns it into a comma-separated request string that the next screen can read through getValue.
 * loadData fills the debit-account list from stored record 11, clears the inputs and shows the
 * form. handleCommand checks the inputs on Ok; it either stores the request and switches to
 * AcceptMpinGui or shows the alert. Ok on the alert returns to the form with the account choice
 * reset, and Cancel goes back to FundTransferMenu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class ImpsFundTransferGui extends BaseGui implements CommandHandler {

    Form form;

    OptionGroup debitAccountChoice;

    TextInput payeeMobileField;

    TextInput mmidField;

    TextInput amountField;

    TextInput purposeField;

    Alert alert;

    String commandPrefix;

    /**
     * Service code placed first in every request this screen builds.
     */
    String serviceCode = "3007";

    /**
     * Label of the only debit entry offered when no linked accounts are stored; handleCommand
     * compares the selection against it to decide whether the account field of the request is left
     * empty.
     */
    final String debitPrimaryLabel = "Debit my primary account";

    public ImpsFundTransferGui(final AppContext ap, final MIDlet midlet) {
        super("M2MFundsTransferGui", ap, midlet);
        init();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: amount, then account,
     * then payee mobile, then MMID.
     */
    public boolean handleCommand(final Command c, final ScreenCommandListener d) {
        if (c.getLabel().equals("Ok") && d.equals(form)) {
            boolean valid = true;
            int debitAccNum = debitAccountChoice.getSelectedIndex();

            final String amount = amountField.getString();
            final String payeeMobile = payeeMobileField.getString().trim();
            final String mmid = mmidField.getString().trim();
            // Commas in the purpose become spaces because the request joins its fields with
            // commas; a comma left in would shift every later field.
            final String purpose = purposeField.getString().trim().replace(',', ' ');

            if (amount.equals("")) {
                alert.setText("Please enter amount.");
                valid = false;
            } else if (debitAccNum == 0) {
                alert.setText("Please select the account to be debited.");
                valid = false;
            } else if (payeeMobile.equals("")) {
                alert.setText("Please enter the mobile number of the payee");
                valid = false;
            } else if (mmid.trim().length() < 7) {
                alert
                        .setText("Please enter the correct MMID of the payee. If "
                                + "you do not have the MMID, please contact the payee "
                                + "and obtain the same from him.");
                valid = false;
            }

            if (valid) {
                // Builds svc=3007,account,mobile,mmid,purpose,amount; with the primary entry
                // chosen and no purpose this gives for example svc=3007,,9876543210,1234567,,500.
                final StringBuffer sb = new StringBuffer("svc=");

                sb.append(this.serviceCode).append(',');

                // the primary-account entry is sent as an empty account
                if (debitAccountChoice.getString(debitAccountChoice
                        .getSelectedIndex()) != debitPrimaryLabel) {
                    sb.append(debitAccountChoice.getString(debitAccountChoice
                            .getSelectedIndex()));
                } else {
                    sb.append("");
                }
                sb.append(',').append(payeeMobile).append(',').append(mmid)
                        .append(',').append(purpose).append(',').append(amount);

                setCommandPrefix(sb.toString());
                // Set before leaving for the MPIN screen; the request itself stays in
                // commandPrefix and is read through getValue.
                AppState.pendingRequestType = 1;
                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            } else {
                display.setCurrent(alert);
            }
            return true;
        } else if (c.getLabel().equals("Ok") && d.equals(alert)) {
            // Only the account choice goes back to the placeholder; the text fields keep what the
            // user typed.
            debitAccountChoice.setSelectedIndex(0, true);
            display.setCurrent(form);
            return true;
        } else if (c.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(this.getName(), "FundTransferMenu");
            return true;
        }
        // Any other command label is reported as not handled.
        return false;
    }


    protected void buildUi() {
        form = new Form("State Bank Mobile Banking", UiStyles.formStyle);
        form.setTitle("IMPS Funds Transfer");

        debitAccountChoice = new OptionGroup("Debit from Account : ",
                4, UiStyles.choiceGroupStyle);
        debitAccountChoice.setLayout(1);

        payeeMobileField = new TextInput("Payee Mobile No.", "", 10,
                3, UiStyles.textFieldStyle);
        mmidField = new TextInput("Payee MMID (7 digits)", "", 7,
                2, UiStyles.textFieldStyle);

        FieldFilter.apply(mmidField, 3);

        purposeField = new TextInput("Purpose (Optional)", "", 20,
                0, UiStyles.textFieldStyle);
        amountField = new TextInput("Amount to be transferred", "", 9,
                5, UiStyles.textFieldStyle);

        form.addItem(payeeMobileField);
        form.addItem(mmidField);
        form.addItem(purposeField);
        form.addItem(amountField);
        // The account choice is added last, so it appears below the amount field.
        form.addItem(debitAccountChoice);

        form.addCommand(Commands.OK);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);

        // One alert serves every validation failure; handleCommand sets its text before showing
        // it.
        alert = new Alert("Cannot continue transaction.");
        alert.setListener(AlertType.FAILURE);
        alert.setCommandListener(this);
        alert.setTimeout(-2);
        alert.showCommand(Commands.OK);
        alert.setText("");
    }

    /**
     * If reading record 11 fails, the error is printed and whatever linkedAccountNumbers already
     * held is used.
     */
    public void loadData() {
        try {
            AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fixing account choice
        final Vector v = Tokenizer.splitString(AppState.linkedAccountNumbers, ';');
        // The list is rebuilt from scratch on every load, so entries from an earlier visit do not
        // pile up.
        debitAccountChoice.deleteAll();

        debitAccountChoice.insert(0, "Select Account to be debited", null,
                UiStyles.choiceItemStyle);

        // With no stored accounts only the primary-account label is offered, at index 1; otherwise
        // each ';'-separated account fills indexes 1 onward, so "111;222" gives the placeholder,
        // 111 and 222.
        if (AppState.linkedAccountNumbers.equals("")) {
            debitAccountChoice.insert(1, this.debitPrimaryLabel, null,
                    UiStyles.choiceItemStyle);
        } else {
            for (int i = 0; i < v.size(); i++) {
                debitAccountChoice.insert(i + 1, (String) v.elementAt(i), null,
                        UiStyles.choiceItemStyle);
            }
        }
        // end of account choice

        clearInputs();
        display.setCurrent(form);
    }

    private void clearInputs() {
        // Resets the form for a new transfer, including the account choice back to the
        // placeholder.
        payeeMobileField.setString("");
        mmidField.setString("");
        purposeField.setString("");
        debitAccountChoice.setSelectedIndex(0, true);
        amountField.setString("");
    }

    /**
     * @return the commandPrefix
     */
    public String getValue() {
        // Returns the last request built by handleCommand, or null before the first valid Ok.
        return commandPrefix;
    }

    /**
     * @param commandPrefix
     *            the commandPrefix to set
     */
    public void setCommandPrefix(final String commandPrefix) {
        this.commandPrefix = commandPrefix;
    }

}
