/*
 * Runs the funds transfer form: the user picks a payee type, a payee, an amount and a debit
 * account, and the input is checked before a transfer request is built. Choosing a payee type in
 * onItem sets serviceCode and fills the payee list from the matching AppState string. On Ok,
 * handleCommand validates the input and stores a comma-separated request through setMode, then
 * opens the MPIN screen. That screen can read the request back through getValue, because
 * ScreenManager.showScreen records this screen as the current one. Every option list keeps a
 * prompt entry at index 0, so index 0 always means nothing has been chosen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class FundsTransferGui extends BaseGui implements CommandHandler, ItemChangeListener {
	Form mainForm;
	OptionGroup payeeTypeChoice;
	OptionGroup payeeChoice;
	OptionGroup debitAccountChoice;
	TextInput amountField;
	Alert errorAlert;
	/**
	 * Holds the request string built by the last successful validation, and getValue returns it.
	 */
	String mode;
	/**
	 * Set only in onItem: 3001 for self accounts, 3002 for own-bank payees, 3003 for other-bank
	 * payees.
	 */
	String serviceCode;
	final String debitPrimaryLabel = "Debit my primary account";

	public FundsTransferGui(AppContext context, MIDlet midlet) {
		super("FundsTransferSelectAccountTypeGui", context, midlet);
		init();
	}

	public boolean handleCommand(final Command cmd, final ScreenCommandListener nextScreen) {
		// The Ok command does different things depending on whether it came from the form or from
		// the error alert, so the screen it came from picks the branch.
		if (cmd.getLabel().equals("Ok") && nextScreen.equals(mainForm)) {
			boolean isValid = true;
			int payeeType = payeeTypeChoice.getSelectedIndex();
			int payeeIndex = payeeChoice.getSelectedIndex();
			int accountIndex = debitAccountChoice.getSelectedIndex();
			String amount = amountField.getString();
			int amountInInt = 0;
			int maxTransferLimitValue = 0;
			// The checks run in form order and stop at the first failure, so the alert shows only
			// one message at a time.
			if (payeeType == 0) {
				errorAlert.setText("Please select payee type.");
				isValid = false;
			} else if (payeeIndex == 0) {
				errorAlert.setText("Please select payee nickname.");
				isValid = false;
			} else if (amount.equals("")) {
				errorAlert.setText("Please enter amount.");
				isValid = false;
			} else if (accountIndex == 0) {
				errorAlert.setText("Please select the account to be debited.");
				isValid = false;
			} else if (amount != "") {
				// Only the integer part is compared with the limit: "12.50" becomes "012", which
				// parses to 12, and ".5" becomes "0", which parses to 0.
				if (amount.indexOf(".") != -1) {
					amountInInt = Integer.parseInt("0" + amount.substring(0, amount.indexOf(".")));
				} else {
					amountInInt = Integer.parseInt(amount);
				}
				maxTransferLimitValue = getMaxLimit(payeeType);
				// Self transfers have no limit check, and a limit of -1 means none is configured,
				// so the input stays valid.
				if ((payeeType == 2) || (payeeType == 3)) {
					if (maxTransferLimitValue == -1) {
						isValid = true;
					} else if (amountInInt > maxTransferLimitValue) {
						errorAlert.setText("Amount entered has exceeded maximum limit. Cannot exceed Rs. " + maxTransferLimitValue);
						amountField.setString("");
						isValid = false;
					}
				}
			}
			// For self transfers, the payee list and the debit list are both built from
			// AppState.linkedAccountNumbers with a prompt at index 0, so equal indices mean the
			// same account.
			if ((payeeType == 1) && (payeeIndex == accountIndex)) {
				errorAlert.setText("Account to be credited and debited is the same.");
				isValid = false;
			}
			if (isValid) {
				String payeeNickname = payeeChoice.getString(payeeChoice.getSelectedIndex());
				// Builds svc=<code>,<debit account>,<payee>,<amount>; for example,
				// "svc=3002,SAV1,RENT,500". When the debit choice is the primary-account label,
				// the account field is left empty, which gives "svc=3002,,RENT,500".
				StringBuffer sb = new StringBuffer("svc=");
				sb.append(serviceCode).append(',');
				if (debitAccountChoice.getString(debitAccountChoice.getSelectedIndex()) != debitPrimaryLabel) {
					sb.append(debitAccountChoice.getString(debitAccountChoice.getSelectedIndex()));
				} else {
					sb.append("");
				}
				sb.append(',').append(payeeNickname).append(',').append(amount);
				setMode(sb.toString());
				// Flags a pending request before the MPIN screen is shown, so that screen can pick
				// it up.
				AppState.pendingRequestType = 1;
				ScreenManager.showScreen(getName(), "AcceptMpinGui");
			} else {
				display.setCurrent(errorAlert);
			}
			return true;
		} else if (cmd.getLabel().equals("Ok") && nextScreen.equals(errorAlert)) {
			// Dismissing the error resets only the debit account choice; the other fields keep
			// their values.
			debitAccountChoice.setSelectedIndex(0, true);
			display.setCurrent(mainForm);
			return true;
		} else if (cmd.getLabel().equals("Cancel")) {
			ScreenManager.showScreen(getName(), "FundTransferMenu");
			return true;
		}
		return false;
	}

	// Returns the transfer limit stored for the selected payee, -1 when none is set.
	protected int getMaxLimit(int index) {
		Vector v = null;
		String maxLimitNumber = null;
		// Types 0 and 1 return 0 without any lookup; the caller applies the limit only to types 2
		// and 3.
		if ((index == 0) || (index == 1)) {
			return 0;
		} else {
			if (index == 2) {
				v = Tokenizer.splitString(AppState.ownBankPayeeLimits, ';');
			} else if (index == 3) {
				v = Tokenizer.splitString(AppState.otherBankPayeeLimits, ';');
			}
		}
		// Payee entries start at index 1 because of the prompt, so the payee at index 2 reads
		// limit token 1; for example, with limits "5000;20000", that payee gets 20000.
		maxLimitNumber = v.elementAt(payeeChoice.getSelectedIndex() - 1).toString();
		if ((maxLimitNumber == null) || (maxLimitNumber.trim().equals(""))) {
			return -1;
		} else {
			return Integer.parseInt(maxLimitNumber);
		}
	}

	protected void buildUi() {
		mainForm = new Form("Northwind Mobile Banking", UiStyles.formStyle);
		mainForm.addText("Funds Transfer");

		payeeTypeChoice = new OptionGroup("Payee Type : ", 4, UiStyles.choiceGroupStyle);
		payeeTypeChoice.insert(0, "Select Payee Account", null, UiStyles.choiceItemStyle);
		payeeTypeChoice.insert(1, "Self Account", null, UiStyles.choiceItemStyle);
		payeeTypeChoice.insert(2, "My Bank's Account", null, UiStyles.choiceItemStyle);
		payeeTypeChoice.insert(3, "Other Bank's Account", null, UiStyles.choiceItemStyle);
		payeeTypeChoice.setLayout(1);

		payeeChoice = new OptionGroup("Select Payee : ", 4, UiStyles.choiceGroupStyle);
		payeeChoice.setLayout(1);
		payeeChoice.insert(0, "Select Payee nickname", null, UiStyles.choiceItemStyle);

		debitAccountChoice = new OptionGroup("Debit from Account : ", 4, UiStyles.choiceGroupStyle);
		debitAccountChoice.setLayout(1);

		amountField = new TextInput("Amount to be transferred", "", 9, 5, UiStyles.textFieldStyle);

		mainForm.addItem(payeeTypeChoice);
		mainForm.addItem(payeeChoice);
		mainForm.addItem(amountField);
		mainForm.addItem(debitAccountChoice);

		mainForm.addCommand(Commands.OK);
		mainForm.addCommand(Commands.CANCEL);
		mainForm.setCommandListener(this);
		mainForm.setItemListener(this);

		errorAlert = new Alert("Cannot continue transaction.");
		errorAlert.setListener(AlertType.FAILURE);
		errorAlert.setCommandListener(this);
		errorAlert.setTimeout(-2);
		errorAlert.showCommand(Commands.OK);
		errorAlert.setText("");
	}

	public void loadData() {
		try {
			// When the read fails, the stack trace is printed and the previous value of
			// linkedAccountNumbers is kept.
			AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Vector accounts = Tokenizer.splitString(AppState.linkedAccountNumbers, ';');
		debitAccountChoice.deleteAll();
		debitAccountChoice.insert(0, "Select Account to be debited", null, UiStyles.choiceItemStyle);
		// With no linked accounts, the only debit option is the primary-account label, which
		// handleCommand sends as an empty account field.
		if (AppState.linkedAccountNumbers.equals("")) {
			debitAccountChoice.insert(1, debitPrimaryLabel, null, UiStyles.choiceItemStyle);
		} else {
			for (int i = 0; i < accounts.size(); i++) {
				debitAccountChoice.insert(i + 1, (String) accounts.elementAt(i), null, UiStyles.choiceItemStyle);
			}
		}
		// Clears every selection and the amount each time the screen loads. The payee list keeps
		// its old entries until a payee type is chosen again.
		resetFields();
		display.setCurrent(mainForm);
	}

	private void resetFields() {
		payeeChoice.setSelectedIndex(0, true);
		payeeTypeChoice.setSelectedIndex(0, true);
		debitAccountChoice.setSelectedIndex(0, true);
		amountField.setString("");
	}

	public String getValue() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * If the chosen type has no entries, the error alert is shown and the type goes back to 0, so
	 * serviceCode stays unchanged and submitting fails the payee-type check.
	 */
	public void onItem(final Item item) {
		if (item.equals(payeeTypeChoice)) {
			switch (payeeTypeChoice.getSelectedIndex()) {
			case 1:
				if (AppState.linkedAccountNumbers.equals("")) {
					errorAlert.setText("No self accounts linked. Go to Settings > Link Accounts to link self accounts.");
					payeeTypeChoice.setSelectedIndex(0, true);
					display.setCurrent(errorAlert);
				} else {
					serviceCode = "3001";
					loadPayeeNicknames(AppState.linkedAccountNumbers);
				}
				break;
			case 2:
				if (AppState.ownBankPayeeNicknames.equals("")) {
					errorAlert.setText("No Northwind Accounts registered as payee. An account needs to be registered as payee before transferring funds." + " Select Funds Transfer > Register Payee to register a new payee.");
					payeeTypeChoice.setSelectedIndex(0, true);
					display.setCurrent(errorAlert);
				} else {
					serviceCode = "3002";
					loadPayeeNicknames(AppState.ownBankPayeeNicknames);
				}
				break;
			case 3:
				if (AppState.otherBankPayeeNicknames.equals("")) {
					errorAlert.setText("No Non-Northwind Accounts registered as payee. An account needs to be registered as payee before transferring funds." + " Select Funds Transfer > Register Payee to register a new payee.");
					payeeTypeChoice.setSelectedIndex(0, true);
					display.setCurrent(errorAlert);
				} else {
					serviceCode = "3003";
					loadPayeeNicknames(AppState.otherBankPayeeNicknames);
				}
				break;
			default:
				break;
			}
		}
	}

	private void loadPayeeNicknames(String keys) {
		// The list is rebuilt with the prompt at index 0, so token i sits at index i + 1, the same
		// offset that getMaxLimit relies on.
		payeeChoice.deleteAll();
		payeeChoice.insert(0, "Select payee nickname", null, UiStyles.choiceItemStyle);
		payeeChoice.setSelectedIndex(0, true);
		Vector nicknames = Tokenizer.splitString(keys, ';');
		for (int i = 0; i < nicknames.size(); i++) {
			payeeChoice.insert(i + 1, (String) nicknames.elementAt(i), null, UiStyles.choiceItemStyle);
		}
	}
}
