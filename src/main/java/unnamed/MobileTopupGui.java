/*
 * Collects a mobile recharge request (provider name, number, amount and debit account) and
 * validates it. On success it builds a comma-separated request string, marks pending request type
 * 1 and asks for confirmation. Accept then moves to the AcceptMpinGui screen, where getValue
 * exposes the stored request; Ok returns from a validation error to the form, and Cancel calls
 * ScreenManager.reset. loadData rebuilds the account list from AppState each time the screen is
 * shown and clears all inputs.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class MobileTopupGui extends BaseGui implements CommandHandler {

    Form mainForm;

    TextInput mobileField;

    TextInput providerField;

    TextInput amountField;

    OptionGroup accountChoice;

    Alert errorAlert;

    Alert confirmAlert;

    String pendingData;

    final String primaryAccountLabel = "Debit my primary account";

    public MobileTopupGui(AppContext view, MIDlet midlet) {
        super("MobileTopupGui", view, midlet);
        init();
    }

    public boolean handleCommand(Command command, ScreenCommandListener displayable) {
        if (command.getLabel().equals("Submit")) {
            // A fresh error alert is built on every Submit, so only the text set by the check that
            // fails is shown.
            errorAlert = new Alert("Cannot continue transaction.");
            errorAlert.setListener(AlertType.FAILURE);
            errorAlert.setCommandListener(this);
            errorAlert.setTimeout(-2);
            errorAlert.showCommand(Commands.OK);
            boolean ok = true;
            String providerInput = providerField.getString().trim();
            String mobileInput = mobileField.getString().trim();
            String amountInput = amountField.getString().trim();
            int accountIndex = accountChoice.getSelectedIndex();
            // Checks run in this order and stop at the first failure; for example, an empty
            // provider with a short number reports only the provider message.
            if (providerInput.equals("")) {
                errorAlert.setText("Please enter your service providers name.");
                ok = false;
            } else if (!CodeUtils.isSafe(providerInput)) {
                errorAlert.setText("Service providers name cannot contain special characters.");
                ok = false;
            } else if (mobileInput.length() < 10) {
                errorAlert.setText("Please enter the mobile number to be recharged.");
                mobileField.setString("");
                ok = false;
            } else if (amountInput.equals("")) {
                errorAlert.setText("Please enter the recharge value.");
                ok = false;
            } else if (accountIndex == 0) {
                errorAlert.setText("Please select the account from which amount is to be debited.");
                ok = false;
            }
            if (ok) {
                // request: service code, action, amount, account (empty for primary), mobile number, provider
                StringBuffer buf = new StringBuffer("svc=");
                // For amount 100, account 12345, number 9876543210 and provider X this yields
                // "svc=3005,topup,100,12345,9876543210,X"; with the primary-account entry the
                // account slot is empty, giving "...,100,,9876543210,X".
                buf.append("3005").append(",").append("topup").append(',').append(amountInput).append(',');
                // The primary-account entry is inserted from this same field, so selecting it is
                // what takes the else branch.
                if (accountChoice.getString(accountChoice.getSelectedIndex()) != primaryAccountLabel) {
                    buf.append(accountChoice.getString(accountChoice.getSelectedIndex()));
                } else {
                    buf.append("");
                }
                buf.append(',').append(mobileInput).append(',').append(providerInput);
                setPendingData(buf.toString());
                AppState.pendingRequestType = 1;
                confirmAlert.setText("Your Topup of Rs. " + amountInput + " will be deducted" + " from your account towards " + providerInput + " for " + mobileInput + " number. Please confirm this by pressing 'Accept' key.");
                display.setCurrent(confirmAlert);
            } else {
                display.setCurrent(errorAlert);
            }
            return true;
        } else if (command.getLabel().equals("Ok")) {
            // After any validation error the account selection goes back to the prompt, so the
            // user must pick an account again before resubmitting.
            accountChoice.setSelectedIndex(0, true);
            display.setCurrent(mainForm);
            return true;
        } else if (command.getLabel().equals("Cancel")) {
            // Cancel is shared by the form and the confirmation alert; both leave through
            // ScreenManager.reset.
            ScreenManager.reset();
            return true;
        } else if (command.getLabel().equals("Accept")) {
            ScreenManager.showScreen(getName(), "AcceptMpinGui");
            return true;
        } else {
            return false;
        }
    }

    protected void buildUi() {
        mainForm = new Form("Acme Finance Mobile Banking", UiStyles.formStyle);
        mainForm.addText("Mobile Topup");
        this.providerField = new TextInput("Service Provider", "", 20, 0, UiStyles.textFieldStyle);
        this.mobileField = new TextInput("Mobile Number", "", 10, 3, UiStyles.textFieldStyle);
        this.amountField = new TextInput("Amount", "", 6, 2, UiStyles.textFieldStyle);
        accountChoice = new OptionGroup("Debit from Account : ", 4, UiStyles.choiceGroupStyle);
        accountChoice.setLayout(1);
        mainForm.addItem(providerField);
        mainForm.addItem(mobileField);
        mainForm.addItem(amountField);
        mainForm.addItem(accountChoice);
        mainForm.addCommand(Commands.SUBMIT);
        mainForm.addCommand(Commands.CANCEL);
        mainForm.setCommandListener(this);
        confirmAlert = new Alert("User Confirmation");
        confirmAlert.setListener(AlertType.CONFIRMATION);
        confirmAlert.setCommandListener(this);
        confirmAlert.setTimeout(-2);
        confirmAlert.showCommand(Commands.ACCEPT);
        confirmAlert.showCommand(Commands.CANCEL);
    }

    public void loadData() {
        // Each ';'-separated token of linkedAccountNumbers becomes one entry after the prompt, so
        // "111;222" gives prompt, 111, 222; only when the string is empty is the single
        // primary-account entry offered instead.
        Vector tempAccountNumbers = Tokenizer.splitString(AppState.linkedAccountNumbers, ';');
        accountChoice.deleteAll();
        accountChoice.insert(0, "Select Account to be debited", null, UiStyles.choiceItemStyle);
        if (AppState.linkedAccountNumbers.equals("")) {
            accountChoice.insert(1, primaryAccountLabel, null, UiStyles.choiceItemStyle);
        } else {
            for (int i = 0; i < tempAccountNumbers.size(); i++) {
                accountChoice.insert(i + 1, (String) tempAccountNumbers.elementAt(i), null, UiStyles.choiceItemStyle);
            }
        }
        resetFields();
        display.setCurrent(mainForm);
    }

    /**
     * Clearing the inputs and selecting the prompt on every load keeps values from an earlier
     * topup out of the next one.
     */
    private void resetFields() {
        this.providerField.setString("");
        this.mobileField.setString("");
        this.amountField.setString("");
        accountChoice.setSelectedIndex(0, true);
    }

    public String getValue() {
        return pendingData;
    }

    public void setPendingData(String pendingData) {
        this.pendingData = pendingData;
    }

}
