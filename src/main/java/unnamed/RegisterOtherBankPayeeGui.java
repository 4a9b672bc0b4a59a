/*
 * Registers a payee at another bank in two steps. Register validates the form and shows a
 * confirmation alert; Yes appends the payee to the three ';'-separated AppState lists, builds the
 * request string read through getValue and switches to AcceptMpinGui. Ok on the error alert and No
 * on the confirmation both return to the form with its entries kept, while Cancel goes to
 * RegisterPayeeMenuGui. loadData clears the fields and reloads the stored nickname, account and
 * limit lists from records 7, 8 and 9, so the duplicate checks see them. The validated values are
 * held in fields between the Register and Yes steps.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class RegisterOtherBankPayeeGui extends BaseGui implements
        CommandHandler {

    TextInput accountNoField;

    TextInput nicknameField;

    TextInput maxAmountField;

    TextInput payeeNameField;

    TextInput ifscField;

    Form form;

    Alert errorAlert;

    Alert confirmAlert;

    String commandPrefix;

    /**
     * Trimmed values captured by the last Register press; the Yes branch builds the request and
     * updates the lists from these, not from the form.
     */
    String accountNo;

    String nickname;

    String maxAmount;

    String payeeName;

    /**
     * Reset to empty on every Register press, so the purpose field of the request is empty.
     */
    String purpose;

    String ifscCode;

    public RegisterOtherBankPayeeGui(final AppContext ap, final MIDlet midlet) {
        super("RegisterNonSBIAccountAsPayeeGui", ap, midlet);
        init();
    }

    /**
     * valid starts true for each command; only the Register branch uses it.
     */
    public boolean handleCommand(final Command c, final ScreenCommandListener a) {
        boolean valid = true;
        if (c.getLabel().equals("Register")) {

            accountNo = accountNoField.getString().trim();
            nickname = nicknameField.getString().trim();
            maxAmount = maxAmountField.getString().trim();
            // Commas in the payee name become spaces because the request is comma-separated.
            payeeName = payeeNameField.getString().trim().replace(',', ' ');
            purpose = "";
            ifscCode = ifscField.getString().trim();

            if (purpose.indexOf(',') != -1) {
                purpose = purpose.replace(',', ' ');
            }

            // nickname, IFSC code and account number must not contain special characters
            if (valid) {
                // Only the first failing check sets the alert text and clears its field; the order
                // is nickname, IFSC code, account number.
                if (!CodeUtils.isSafe(nickname)) {
                    errorAlert
                            .setText("Invalid niclName. Nick Name cannot contain special characters.");
                    nicknameField.setString("");
                    valid = false;
                } else if (!CodeUtils.isSafe(ifscCode)) {
                    errorAlert
                            .setText("Invalid IFSC number. Number cannot contain special characters.");
                    ifscField.setString("");
                    valid = false;
                } else if (!CodeUtils.isSafe(accountNo)) {
                    errorAlert
                            .setText("Invalid account number. Number cannot contain special characters.");
                    accountNoField.setString("");
                    valid = false;
                }
            }

            // These run only if the character checks passed and again stop at the first failure;
            // validateAccountNo and validateNickname set the alert text themselves.
            if (valid && !validateAccountNo()) {
                valid = false;
                accountNoField.setString("");
                display.setCurrent(errorAlert);
            } else if (valid && !validateNickname()) {
                valid = false;
                nicknameField.setString("");
            } else if (valid && ifscCode.length() != 11) {
                valid = false;
                ifscField.setString("");
                errorAlert
                        .setText("Invalid IFSC Number. IFSC number is a unique number for every Bank's branch issued by RBI.");
            } else if (valid && maxAmount.length() == 0) {
                valid = false;
                errorAlert
                        .setText("Please enter a limit for the amount you want to transfer to '"
                                + nickname + "' in one transaction.");
            }

            if (valid) {
                // The confirmation text repeats account, IFSC code, nickname and limit so the user
                // can check them before pressing Yes.
                final StringBuffer sb = new StringBuffer(
                        "Register Account No: ");
                sb.append(accountNo).append(
                        " at Branch whose IFSC number is ").append(ifscCode)
                        .append(" and set nickname as ").append(nickname)
                        .append(
                                ". Maximum amount that can be transferred to "
                                        + "this account in one transaction using State Bank Mobile Banking "
                                        + "is set to Rs.").append(maxAmount)
                        .append(" .Wait for a confirmation message from bank "
                                + "before carrying out further transactions.");
                confirmAlert.setText(sb.toString());
                display.setCurrent(confirmAlert);
            } else {
                display.setCurrent(errorAlert);
            }

            return true;

        } else if (c.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(this.getName(),
                    "RegisterPayeeMenuGui");
            return true;
        } else if (c.getLabel().equals("Ok")) {
            display.setCurrent(form);
            return true;

        } else if (c.getLabel().equals("Yes")) {

            // Nicknames are stored upper-cased: the whole list is upper-cased after appending, so
            // "MOM" plus "Dad" becomes "MOM;DAD".
            if (AppState.otherBankPayeeNicknames.equals("")) {
                AppState.otherBankPayeeNicknames = nickname;
                AppState.otherBankPayeeNicknames = AppState.otherBankPayeeNicknames.toUpperCase();

            } else {
                AppState.otherBankPayeeNicknames += (";" + nickname);
                AppState.otherBankPayeeNicknames = AppState.otherBankPayeeNicknames.toUpperCase();
            }

            // Accounts and limits are appended together with the nicknames, keeping the three
            // lists aligned so entry i in each belongs to the same payee. These updates are made
            // in memory; nothing in this class writes them to the record store.
            if (AppState.otherBankPayeeAccounts.equals("")) {
                AppState.otherBankPayeeAccounts = accountNo;
            } else {
                AppState.otherBankPayeeAccounts += (";" + accountNo);
            }

            if (AppState.otherBankPayeeLimits.equals("")) {
                AppState.otherBankPayeeLimits = maxAmount;
            } else {
                AppState.otherBankPayeeLimits += (";" + maxAmount);
            }

            // Request fields are svc=2003,nickname,account,payee name,purpose,IFSC,limit; with the
            // empty purpose this gives for example svc=2003,Dad,12345,A Payee,,ABCD0123456,5000,
            // with the nickname as typed rather than upper-cased.
            final StringBuffer sb = new StringBuffer("svc=");

            sb.append("2003").append(',').append(nickname).append(',')
                    .append(accountNo).append(',').append(payeeName)
                    .append(',').append(purpose).append(',').append(ifscCode)
                    .append(',').append(maxAmount);

            setCommandPrefix(sb.toString());

            // Both are set before leaving for the MPIN screen; the request itself is read back
            // through getValue.
            AppState.lastIndex = 2;
            AppState.pendingRequestType = 1;

            ScreenManager.showScreen(getName(), "AcceptMpinGui");
            return true;

        } else if (c.getLabel().equals("No")) {

            // No returns to the form with its entries kept so the user can change them.
            display.setCurrent(form);
            return true;

        }
        return false;
    }

    /**
     * validate account number of the payee to be added
     * 
     * @return boolean
     */
    private boolean validateAccountNo() {
        // On failure this only sets the alert text; the caller shows the alert.
        if (accountNo.equals("")) {
            errorAlert
                    .setText("Please enter account number.");
            return false;
        }

        final Vector accounts = Tokenizer.splitString(AppState.otherBankPayeeAccounts, ';');

        // Exact string match against the stored list, so "0012" and "12" count as different
        // accounts.
        if (accounts.contains(accountNo)) {
            errorAlert
                    .setText("Account already registerd as payee.");
            return false;
        }
        return true;
    }

    /**
     * validates nickname of the payee to be added.
     * 
     * @return true if no errors were encountered
     */
    private boolean validateNickname() {
        // On failure this only sets the alert text; the caller shows the alert.
        if (nickname.length() < 2) {
            errorAlert
                    .setText("Invalid nickname. "
                            + "Nickname should be atleast 2 characters long.");
            return false;
        }

        // ';' separates entries in the stored nickname list, so a nickname containing it would
        // split into two entries.
        if (nickname.indexOf(";") != -1) {
            errorAlert.setText("Invalid nickname. "
                    + "Nickname cannot contain special characters.");
            return false;
        }

        final Vector v = Tokenizer.splitString(AppState.otherBankPayeeNicknames, ';');

        // The stored list is upper-case, so checking the upper-cased nickname makes the test
        // case-insensitive: "Mom" matches a stored "MOM".
        if (v.contains(nickname) || v.contains(nickname.toUpperCase())) {
            errorAlert
                    .setText("Nickname already used for another account. "
                            + "Enter a new nickname.");
            return false;
        }
        return true;
    }

    protected void buildUi() {
        form = new Form("Register Other Bank account as payee",
                UiStyles.formStyle);

        accountNoField = new TextInput("Account No", "", 17, 0,
                UiStyles.textFieldStyle);
        nicknameField = new TextInput("Nickname", "", 10, 0,
                UiStyles.textFieldStyle);
        maxAmountField = new TextInput("Maximum amount limit", "", 7,
                2, UiStyles.textFieldStyle);
        payeeNameField = new TextInput("Payee Name", "", 30, 0,
                UiStyles.textFieldStyle);
        payeeNameField.setConstraints(32);
        ifscField = new TextInput("IFSC Number", "", 11, 0,
                UiStyles.textFieldStyle);

        // Items appear in this order, which differs from the order in which the checks run.
        form.addItem(payeeNameField);
        form.addItem(accountNoField);
        form.addItem(ifscField);
        form.addItem(nicknameField);
        form.addItem(maxAmountField);

        form.addCommand(Commands.REGISTER);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);

        // Its Ok command falls into the generic Ok branch of handleCommand, which returns to the
        // form.
        errorAlert = new Alert("Error");
        errorAlert.setListener(AlertType.ERROR);
        errorAlert.setCommandListener(this);
        errorAlert.setTimeout(-2);
        errorAlert.showCommand(Commands.OK);
        errorAlert.setText("");

        // Its Yes and No commands drive the second step of registration in handleCommand.
        confirmAlert = new Alert("Confirmation");
        confirmAlert.setListener(AlertType.WARNING);
        confirmAlert.setCommandListener(this);
        confirmAlert.setTimeout(-2);
        confirmAlert.showCommand(Commands.YES);
        confirmAlert.showCommand(Commands.NO);
        confirmAlert.setText("");
    }

    public void loadData() {
        // Fields are cleared before the lists are read; if reading fails the error is printed and
        // the previous in-memory lists remain.
        clearFields();

        // reading from persistance
        try {
            AppState.otherBankPayeeNicknames = RecordStoreUtil.readRecord(7, false);
            AppState.otherBankPayeeAccounts = RecordStoreUtil.readRecord(8, false);
            AppState.otherBankPayeeLimits = RecordStoreUtil.readRecord(9, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        display.setCurrent(this.form);
    }

    /**
     * @return the commandPrefix
     */
    public String getValue() {
        return commandPrefix;
    }

    /**
     * @param commandPrefix
     *            the commandPrefix to set
     */
    public void setCommandPrefix(final String commandPrefix) {
        this.commandPrefix = commandPrefix;
    }

    /* clear all text fields */
    public void clearFields() {
        // Only the form inputs are emptied; the captured value fields keep their last contents.
        accountNoField.setString("");
        payeeNameField.setString("");
        ifscField.setString("");
        nicknameField.setString("");
        maxAmountField.setString("");
    }
}
