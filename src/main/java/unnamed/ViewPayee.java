/*
 * Shows all registered payees in one OptionGroup, with this bank's payees first and other banks'
 * after. The lists are read fresh from the record store on each loadData. Ok turns the selection
 * into the key "<index>;<type>", stored in payeeKey, and opens ViewAndEditUserDetails, which reads
 * the key through getValue. Ok on an empty list, and Cancel, both go back to FundTransferMenu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Lists the registered payees, this bank's (records 4) and other banks' (record 7). Ok opens
 * ViewAndEditUserDetailsGui for the chosen one, which reads the key "<index>;<type>" (type 1 this
 * bank, 2 other bank) from getValue.
 */
public class ViewPayee extends BaseGui implements ValueHolder {

    Form form;
    OptionGroup payeeList;
    /**
     * The number of own-bank payees, set on each loadData, which handleCommand uses to split a
     * flat list index into the two lists.
     */
    int ownBankCount;
    String payeeKey;

    public ViewPayee(AppContext context, MIDlet midlet) {
        super("ViewPayeeGui", context, midlet);
        init();
    }

    public boolean handleCommand(Command c, ScreenCommandListener screen) {
        if (c.getLabel().equals("Ok") && payeeList.size() > 0) {
            int index = payeeList.getSelectedIndex();
            // Indexes below ownBankCount are own-bank payees, and the rest are shifted back to
            // start at 0. With 2 own and 3 other payees, index 3 gives "1;2".
            payeeKey = index < ownBankCount ? index + ";1" : (index - ownBankCount) + ";2";
            ScreenManager.showScreen(getName(), "ViewAndEditUserDetails");
            return true;
        } else if (c.getLabel().equals("Ok") || c.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(getName(), "FundTransferMenu");
            return true;
        }
        return false;
    }

    protected void buildUi() {
        form = new Form("View Payees", UiStyles.formStyle);
        payeeList = new OptionGroup("Payees", 1, UiStyles.choiceGroupStyle);
        form.addCommand(Commands.OK);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);
    }

    public void loadData() {
        readPayees();
        form.clearItems();
        payeeList.deleteAll();
        // An empty record means no payees, so it becomes an empty Vector instead of being split.
        Vector own = AppState.ownBankPayeeNicknames.equals("") ? new Vector()
                : Tokenizer.splitString(AppState.ownBankPayeeNicknames, ';');
        Vector other = AppState.otherBankPayeeNicknames.equals("") ? new Vector() : Tokenizer.splitString(AppState.otherBankPayeeNicknames, ';');
        ownBankCount = own.size();
        for (int i = 0; i < own.size(); i++) {
            payeeList.insert(i, (String) own.elementAt(i), null, UiStyles.choiceItemStyle);
        }
        for (int i = 0; i < other.size(); i++) {
            // Other-bank entries go after every own-bank entry, which is the order that the index
            // arithmetic in handleCommand relies on.
            payeeList.insert(ownBankCount + i, (String) other.elementAt(i), null, UiStyles.choiceItemStyle);
        }
        if (payeeList.size() > 0) {
            // Selecting the first entry means Ok still picks a payee when the user never moves the
            // selection.
            payeeList.setSelectedIndex(0, true);
            form.addItem(payeeList);
        } else {
            form.addText("No payees registered. Select Funds Transfer > Register Payee to register a new payee.");
        }
        display.setCurrent(form);
    }

    /** Reads both payee lists, records 4 to 9. */
    static void readPayees() {
        // An exception stops at the failing record, so that record and every later one keep their
        // earlier AppState values, and the exception is only printed.
        try {
            AppState.ownBankPayeeNicknames = RecordStoreUtil.readRecord(4, false);
            AppState.ownBankPayeeAccounts = RecordStoreUtil.readRecord(5, false);
            AppState.ownBankPayeeLimits = RecordStoreUtil.readRecord(6, false);
            AppState.otherBankPayeeNicknames = RecordStoreUtil.readRecord(7, false);
            AppState.otherBankPayeeAccounts = RecordStoreUtil.readRecord(8, false);
            AppState.otherBankPayeeLimits = RecordStoreUtil.readRecord(9, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getValue() {
        return payeeKey;
    }
}
