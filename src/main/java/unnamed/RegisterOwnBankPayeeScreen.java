/*
 * Collects an account number, a nickname and a per-transaction limit, checks them against the
 * payees already stored, and builds the registration request. loadData refreshes the three
 * ';'-joined payee lists in AppState from the record store and clears the fields. Register runs
 * payeeError and shows either the confirmation alert or the error alert. Yes appends the new payee
 * to the lists in AppState, stores the request that getValue returns, and hands over to the MPIN
 * screen with pending request type 1.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Registers an account of this bank as a payee: RegisterOtherBankPayeeGui's counterpart, kept in
 * records 4 (nicknames), 5 (accounts) and 6 (limits), which FundsTransferGui offers as payee type
 * 2. Register asks for confirmation; Yes adds the payee and sends svc=2002 after the MPIN.
 */
public class RegisterOwnBankPayeeScreen extends BaseGui implements CommandHandler {

    Form form;
    TextInput accountNoField;
    TextInput nicknameField;
    TextInput maxAmountField;
    Alert errorAlert;
    Alert confirmAlert;
    String request;
    String accountNo;
    String nickname;
    String maxAmount;

    public RegisterOwnBankPayeeScreen(AppContext context, MIDlet midlet) {
        // This name is the target that RegisterPayeeMenu opens for its first entry.
        super("RegisterSBIPayeeAccount", context, midlet);
        init();
    }

    public boolean handleCommand(Command c, ScreenCommandListener screen) {
        if (c.getLabel().equals("Register")) {
            // The values are trimmed and kept in fields, because Yes later builds the request from
            // them rather than from the inputs.
            accountNo = accountNoField.getString().trim();
            nickname = nicknameField.getString().trim();
            maxAmount = maxAmountField.getString().trim();
            if (validate()) {
                confirmAlert.setText("Register Account No: " + accountNo + " and set nickname as " + nickname
                        + ". Maximum amount that can be transferred to this account in one transaction is set to Rs."
                        + maxAmount + " .Wait for a confirmation message from bank before carrying out further"
                        + " transactions.");
                display.setCurrent(confirmAlert);
            } else {
                display.setCurrent(errorAlert);
            }
            return true;
        } else if (c.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(getName(), "RegisterPayeeMenuGui");
            return true;
        } else if (c.getLabel().equals("Ok") || c.getLabel().equals("No")) {
            display.setCurrent(form);
            return true;
        } else if (c.getLabel().equals("Yes")) {
            // Nicknames are stored in upper case, which is why payeeError also checks the
            // upper-case form.
            AppState.ownBankPayeeNicknames = append(AppState.ownBankPayeeNicknames, nickname.toUpperCase());
            AppState.ownBankPayeeAccounts = append(AppState.ownBankPayeeAccounts, accountNo);
            AppState.ownBankPayeeLimits = append(AppState.ownBankPayeeLimits, maxAmount);
            request = "svc=2002," + nickname + "," + accountNo + "," + maxAmount;
            AppState.pendingRequestType = 1;
            ScreenManager.showScreen(getName(), "AcceptMpinGui");
            return true;
        }
        return false;
    }

    /**
     * An empty list gets the item alone; otherwise a ';' joins it, so append("A;B", "C") gives
     * "A;B;C".
     */
    static String append(String list, String item) {
        return list.equals("") ? item : list + ";" + item;
    }

    /** Sets the error alert's text for the first field that is wrong. */
    private boolean validate() {
        String error = payeeError(accountNo, nickname, maxAmount, AppState.ownBankPayeeAccounts, AppState.ownBankPayeeNicknames);
        if (error != null) {
            errorAlert.setText(error);
        }
        return error == null;
    }

    /** What is wrong with a new payee, given the ';'-joined accounts and nicknames; null if nothing. */
    static String payeeError(String accountNo, String nickname, String maxAmount, String accounts, String nicknames) {
        // The checks run in order and the first failure wins, so an empty account number is
        // reported even when other fields are also wrong.
        Vector used = Tokenizer.splitString(nicknames, ';');
        if (accountNo.equals("")) {
            return "Please enter account number.";
        } else if (Tokenizer.splitString(accounts, ';').contains(accountNo)) {
            return "Account already registerd as payee.";
        } else if (nickname.length() < 2) {
            return "Invalid nickname. Nickname should be atleast 2 characters long.";
        } else if (!CodeUtils.isSafe(nickname)) {
            return "Invalid nickname. Nickname cannot contain special characters.";
        } else if (used.contains(nickname) || used.contains(nickname.toUpperCase())) {
            return "Nickname already used for another account. Enter a new nickname.";
        } else if (maxAmount.length() == 0) {
            return "Please enter a limit for the amount you want to transfer to '" + nickname + "' in one transaction.";
        }
        return null;
    }

    protected void buildUi() {
        form = new Form("Register Northwind Bank account as payee", UiStyles.formStyle);
        // Constraint 2 is TextField.NUMERIC, so the account number and the limit take digits only.
        // The nickname's 0 takes any character from space upward.
        accountNoField = new TextInput("Account No", "", 17, 2, UiStyles.textFieldStyle);
        nicknameField = new TextInput("Nickname", "", 10, 0, UiStyles.textFieldStyle);
        maxAmountField = new TextInput("Maximum amount limit", "", 7, 2, UiStyles.textFieldStyle);
        form.addItem(accountNoField);
        form.addItem(nicknameField);
        form.addItem(maxAmountField);
        form.addCommand(Commands.REGISTER);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);

        errorAlert = BillerPaymentDetailsScreen.newErrorAlert(this);

        confirmAlert = new Alert("Confirmation");
        confirmAlert.setListener(AlertType.WARNING);
        confirmAlert.setCommandListener(this);
        confirmAlert.setTimeout(-2);
        confirmAlert.showCommand(Commands.YES);
        confirmAlert.showCommand(Commands.NO);
    }

    public void loadData() {
        try {
            // A failed read is printed and skipped, which leaves the lists in AppState as they
            // were; the form is still shown.
            AppState.ownBankPayeeNicknames = RecordStoreUtil.readRecord(4, false);
            AppState.ownBankPayeeAccounts = RecordStoreUtil.readRecord(5, false);
            AppState.ownBankPayeeLimits = RecordStoreUtil.readRecord(6, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        accountNoField.setString("");
        nicknameField.setString("");
        maxAmountField.setString("");
        display.setCurrent(form);
    }

    /**
     * Returns the request built on Yes, or null until Yes has been chosen on this screen.
     */
    public String getValue() {
        return request;
    }
}
