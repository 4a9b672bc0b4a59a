/*
 * Shows one payee's account number, nickname and maximum limit, taken from ';'-separated lists in
 * AppState, and lets the user change the limit. loadData reads an index;type key from the current
 * screen and fills the three fields. Edit changes the limit field's constraints and sets editing.
 * Ok on the form then writes the new limit back into the list and its record before returning to
 * ViewPayeeGui.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * This class shows the details of a payee and lets the user edit its maximum
 * amount limit.
 */
public class ViewAndEditUserDetailsGui extends BaseGui implements ValueHolder {
	Form menu;
	Alert errorAlert;
	private TextInput accountField;
	private TextInput nickNameField;
	private TextInput limitField;

	// Stores the value this screen represents in the screen hierarchy.
	private String payeeKey;
	/**
	 * Selects the payee lists: 1 uses the own-bank lists and record 6, 2 uses the other-bank lists
	 * and record 9.
	 */
	private int type;
	/**
	 * Position of the payee within each ';'-separated list.
	 */
	private int index;
	/**
	 * Set by Edit. Only while it is true does Ok on the form save the limit field.
	 */
	private boolean editing;

	public ViewAndEditUserDetailsGui(AppContext context, MIDlet midlet) {
		super("ViewAndEditUserDetails", context, midlet);
		init();
	}

	/**
	 * Processes commands for this screen.
	 */
	public boolean handleCommand(Command c, ScreenCommandListener dis) {
		if (c.getLabel().equals("Ok") && dis.equals(menu)) {
			if (editing) {
				try {

					// The limit at index is replaced in the in-memory list first. The whole list
					// string is then written as the record's bytes.
					if (type == 1) {
						AppState.ownBankPayeeLimits = CodeUtils.replaceListItem(
								AppState.ownBankPayeeLimits, limitField.getString(), index);
						RecordStoreUtil.writeRecord(
								6, AppState.ownBankPayeeLimits
										.getBytes(), false);
					} else if (type == 2) {
						AppState.otherBankPayeeLimits = CodeUtils.replaceListItem(
								AppState.otherBankPayeeLimits, limitField.getString(), index);
						RecordStoreUtil.writeRecord(
								9,
								AppState.otherBankPayeeLimits.getBytes(), false);
					}
				} catch (Exception ex) {

				}
				// Any exception from replacing or writing is caught above, so the fields are reset
				// and the screen returns to ViewPayeeGui either way.
				resetFields();
				ScreenManager.showScreen(getName(), "ViewPayeeGui");
			} else {
				resetFields();
				ScreenManager.showScreen(getName(), "ViewPayeeGui");
			}
			return true;
		} else if (c.getLabel().equals("Ok") && dis.equals(errorAlert)) {
			// Dismissing the alert drops edit mode, so a following Ok on the form saves nothing.
			editing = false;
			display.setCurrent(menu);
			return true;
		} else if (c.getLabel().equals("Edit")) {
			editing = true;
			// Edit only changes the limit field's constraints. The value is saved when Ok arrives
			// on the form.
			limitField.setConstraints(2);
			return true;
		}
		return false;
	}

	/**
	 * Builds the UI.
	 */
	protected void buildUi() {
		menu = new Form("Northwind Mobile", UiStyles.formStyle);
		menu.addText("Edit Payee Details");
		menu.addText("");
		accountField = new TextInput("Account Number", "", 19,
				131072, UiStyles.textFieldStyle);
		FieldFilter.apply(accountField,
				3);
		nickNameField = new TextInput("Nick Name", "", 15,
				131072, UiStyles.textFieldStyle);
		limitField = new TextInput("Edit maximum amount limit", "", 15,
				131072, UiStyles.textFieldStyle);
		menu.addItem(accountField);
		menu.addItem(nickNameField);
		menu.addItem(limitField);

		menu.addCommand(Commands.OK);
		menu.addCommand(Commands.EDIT);
		menu.setCommandListener(this);
		errorAlert = new Alert("Cannot continue transaction.");
		errorAlert.setListener(AlertType.FAILURE);
		errorAlert.setCommandListener(this);
		errorAlert.setTimeout(-2);
		errorAlert.showCommand(Commands.OK);
		errorAlert.setText("");
	}

	/**
	 * Displays this screen.
	 */
	public void loadData() {
		Vector accounts = new Vector();
		Vector nicknames = null;
		Vector limits = null;
		// The key holds the payee index, a separator and the payee type
		payeeKey = ((ValueHolder) ScreenManager.getCurrentScreen()).getValue();
		// Example: key "2;1" gives index 2 and type 1, which reads the third entry of each
		// own-bank list.
		index = Integer.parseInt(payeeKey.substring(0, payeeKey.indexOf(';')));
		type = Integer.parseInt(payeeKey.substring(payeeKey.indexOf(';') + 1));

		if (type == 1) {
			accounts = Tokenizer.splitString(AppState.ownBankPayeeAccounts, ';');
			nicknames = Tokenizer.splitString(AppState.ownBankPayeeNicknames, ';');
			limits = Tokenizer
					.splitString(AppState.ownBankPayeeLimits, ';');
		} else if (type == 2) {
			accounts = Tokenizer.splitString(AppState.otherBankPayeeAccounts, ';');
			nicknames = Tokenizer.splitString(AppState.otherBankPayeeNicknames, ';');
			limits = Tokenizer.splitString(AppState.otherBankPayeeLimits,
							';');
		}

		// All three lists are read at the same index, so their entries must stay aligned one for
		// one.
		String accountNum = (String) accounts.elementAt(index);
		accountField.setString(accountNum);
		String nickName = (String) nicknames.elementAt(index);
		nickNameField.setString(nickName);
		String maxLimit = (String) limits.elementAt(index);
		limitField.setString(maxLimit);
		display.setCurrent(menu);
	}

	/**
	 * Clears the account and nick name fields and makes the limit field
	 * uneditable again.
	 */
	protected void resetFields() {
		accountField.setString("");
		nickNameField.setString("");
		editing = false;
		// Restores the constraints the limit field was built with in buildUi.
		limitField.setConstraints(131072);
	}

	/**
	 * Returns the value that this screen handles.
	 */
	public String getValue() {
		// Returns the index;type key read in loadData, or null before the first load.
		return payeeKey;
	}

}
