/*
 * Checks a payee's type, account, nickname and limit, and stores the payee on the device only.
 * Each add appends one entry to each of three ';'-separated lists in AppState, so the nickname,
 * account and limit of a payee sit at the same position. The lists are then written to their
 * records: type 1 (this bank) uses records 4, 5 and 6, and type 2 (other banks) uses records 7, 8
 * and 9. Index 0 is the prompt and is refused. loadData calls ViewPayee.readPayees before showing
 * a reset form.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Adds a payee with its nickname on the device only, as the "Locally" commands do: this bank's
 * payees go to records 4, 5 and 6, other banks' to records 7, 8 and 9. No request is sent.
 */
public class AddPayeeNickNamesScreen extends BaseGui {

    Form form;
    OptionGroup payeeTypeChoice;
    TextInput accountNoField;
    TextInput nicknameField;
    TextInput maxAmountField;
    Alert errorAlert;

    public AddPayeeNickNamesScreen(AppContext context, MIDlet midlet) {
        super("AddPayeeNickNames", context, midlet);
        init();
    }

    public boolean handleCommand(Command c, ScreenCommandListener screen) {
        if (c.getLabel().equals("Add Locally")) {
            // Index 0 is the "Select Payee Type" prompt, 1 is this bank and 2 is other banks, as
            // inserted in buildUi.
            int type = payeeTypeChoice.getSelectedIndex();
            String accountNo = accountNoField.getString().trim();
            String nickname = nicknameField.getString().trim();
            String maxAmount = maxAmountField.getString().trim();
            String error;
            if (type == 1) {
                // payeeError is given only the accounts and nicknames of the chosen payee type. A
                // non-null result is the message that refuses the entry.
                error = RegisterOwnBankPayeeScreen.payeeError(accountNo, nickname, maxAmount, AppState.ownBankPayeeAccounts,
                        AppState.ownBankPayeeNicknames);
            } else if (type == 2) {
                error = RegisterOwnBankPayeeScreen.payeeError(accountNo, nickname, maxAmount, AppState.otherBankPayeeAccounts,
                        AppState.otherBankPayeeNicknames);
            } else {
                error = "Please select payee type.";
            }
            if (error != null) {
                errorAlert.setText(error);
                display.setCurrent(errorAlert);
                return true;
            }
            try {
                // Type is 1 or 2 here, because every other value set an error and returned above.
                if (type == 1) {
                    AppState.ownBankPayeeNicknames = RegisterOwnBankPayeeScreen.append(AppState.ownBankPayeeNicknames,
                            nickname.toUpperCase());
                    AppState.ownBankPayeeAccounts = RegisterOwnBankPayeeScreen.append(AppState.ownBankPayeeAccounts, accountNo);
                    AppState.ownBankPayeeLimits = RegisterOwnBankPayeeScreen.append(AppState.ownBankPayeeLimits, maxAmount);
                    // The records are written in the order nicknames, accounts, limits. If one
                    // write throws, the later ones are skipped, while AppState already holds all
                    // three updated lists.
                    RecordStoreUtil.writeRecord(4, AppState.ownBankPayeeNicknames.getBytes(), false);
                    RecordStoreUtil.writeRecord(5, AppState.ownBankPayeeAccounts.getBytes(), false);
                    RecordStoreUtil.writeRecord(6, AppState.ownBankPayeeLimits.getBytes(), false);
                } else {
                    AppState.otherBankPayeeNicknames = RegisterOwnBankPayeeScreen.append(AppState.otherBankPayeeNicknames, nickname.toUpperCase());
                    AppState.otherBankPayeeAccounts = RegisterOwnBankPayeeScreen.append(AppState.otherBankPayeeAccounts, accountNo);
                    AppState.otherBankPayeeLimits = RegisterOwnBankPayeeScreen.append(AppState.otherBankPayeeLimits, maxAmount);
                    RecordStoreUtil.writeRecord(7, AppState.otherBankPayeeNicknames.getBytes(), false);
                    RecordStoreUtil.writeRecord(8, AppState.otherBankPayeeAccounts.getBytes(), false);
                    RecordStoreUtil.writeRecord(9, AppState.otherBankPayeeLimits.getBytes(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a save attempt, failed or not, the screen returns to FundTransferMenu.
            ScreenManager.showScreen(getName(), "FundTransferMenu");
            return true;
        } else if (c.getLabel().equals("Ok")) {
            display.setCurrent(form);
            return true;
        } else if (c.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(getName(), "FundTransferMenu");
            return true;
        }
        return false;
    }

    protected void buildUi() {
        form = new Form("Payee Nicknames", UiStyles.formStyle);
        payeeTypeChoice = new OptionGroup("Payee Type : ", 4, UiStyles.choiceGroupStyle);
        payeeTypeChoice.insert(0, "Select Payee Type", null, UiStyles.choiceItemStyle);
        payeeTypeChoice.insert(1, "My Bank's Account", null, UiStyles.choiceItemStyle);
        payeeTypeChoice.insert(2, "Other Bank's Account", null, UiStyles.choiceItemStyle);
        accountNoField = new TextInput("Account No", "", 17, 2, UiStyles.textFieldStyle);
        nicknameField = new TextInput("Nickname", "", 10, 0, UiStyles.textFieldStyle);
        // The limit field takes at most 7 characters.
        maxAmountField = new TextInput("Maximum amount limit", "", 7, 2, UiStyles.textFieldStyle);
        form.addText("The payee is added on this device only.");
        form.addItem(payeeTypeChoice);
        form.addItem(accountNoField);
        form.addItem(nicknameField);
        form.addItem(maxAmountField);
        form.addCommand(Commands.ADD_LOCALLY);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);

        errorAlert = BillerPaymentDetailsScreen.newErrorAlert(this);
    }

    public void loadData() {
        ViewPayee.readPayees();
        // Resetting to the prompt means a payee type must be picked again on every visit, or the
        // entry is refused.
        payeeTypeChoice.setSelectedIndex(0, true);
        accountNoField.setString("");
        nicknameField.setString("");
        maxAmountField.setString("");
        display.setCurrent(form);
    }
}
