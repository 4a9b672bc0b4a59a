/*
 * Merchant payment form that checks the merchant name, data, amount and chosen debit account,
 * builds a comma-separated request string, and asks for confirmation before moving to the MPIN
 * screen. loadData fills the account choice from record 11 and clears the fields. Submit stores
 * the request through setValue and sets AppState.pendingRequestType, and Accept then opens
 * AcceptMpinGui. A fresh error alert is built on every Submit, and its Ok returns to the form.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class MerchantPaymentScreen extends BaseGui
		implements CommandHandler {

	Form form;

	TextInput merchantDataField;

	TextInput merchantNameField;

	TextInput amountField;

	OptionGroup accountChoice;

	Alert errorAlert;

	Alert confirmAlert;

	String value;

	/**
	 * Label of the only account entry offered when no linked accounts are stored; it is also
	 * checked when the request is built.
	 */
	final String debitPrimaryLabel = "Debit my primary account";

	public MerchantPaymentScreen(AppContext appContext, MIDlet midlet) {
		super("MerchantPaymentGui", appContext, midlet);
		this.init();
	}

	public boolean handleCommand(Command command, ScreenCommandListener screenCommandListener) {
		if (command.getLabel().equals("Submit")) {
			errorAlert = new Alert("Cannot continue transaction.");
			errorAlert.setListener(AlertType.FAILURE);
			errorAlert.setCommandListener(this);
			errorAlert.setTimeout(-2);
			errorAlert.showCommand(Commands.OK);
			// The checks run in order and stop at the first failure, so the alert shows just that
			// one message; validateMerchantName sets its own text.
			boolean isValid = true;

			String merchantData = merchantDataField.getString().trim();
			String amount = amountField.getString().trim();
			int selectedIndex = accountChoice.getSelectedIndex();

			if(!validateMerchantName()) {
				isValid = false;
			} 
			else if (merchantData.equals("")) {
				errorAlert.setText("Enter merchant data.");
				isValid = false;
			} else if (!CodeUtils.isSafeSubset(merchantData)) {
				errorAlert.setText("Merchant data cannot contain special characters.");
				merchantDataField.setString("");
				isValid = false;
			} else if (amount.equals("")) {
				errorAlert.setText("Enter amount to be paid.");
				isValid = false;
			} else if (selectedIndex == 0) {
				errorAlert
						.setText("Please select the account from which amount is to be debited.");
				isValid = false;
			}

			if (isValid) {
				String merchantName = merchantNameField.getString().trim();

				// Request layout is svc=3005,name,amount,account,data; for example name Shop,
				// amount 50, account 111 and data a,b give svc=3005,Shop,50,111,a,b. Merchant data
				// may itself contain commas, so it goes last.
				StringBuffer requestBuffer = new StringBuffer("svc=");
				requestBuffer.append("3005").append(',')
						.append(merchantName).append(',').append(amount)
						.append(',');
				if (accountChoice.getString(accountChoice.getSelectedIndex()) != debitPrimaryLabel) {
					requestBuffer.append(accountChoice
							.getString(accountChoice.getSelectedIndex()));
				} else {
					requestBuffer.append("");
				}
				requestBuffer.append(',').append(merchantData);

				setValue(requestBuffer.toString());
				AppState.pendingRequestType = 1;

				confirmAlert
						.setText(new StringBuffer()
								.append("Payment for ")
								.append(merchantName)
								.append(" with ")
								.append(merchantData)
								.append(" data for amount of Rs.")
								.append(amount)
								.append("  will be deducted from your account. Please confirm this by pressing the 'Accept' button.")
								.toString());
				display.setCurrent(confirmAlert);
			} else {
				display.setCurrent(errorAlert);
			}
			return true;
		} else if (command.getLabel().equals("Ok")) {
			// Ok only resets the account choice; the text fields keep what the user typed, except
			// any field cleared by a failed check.
			accountChoice.setSelectedIndex(0, true);
			display.setCurrent(form);
			return true;
		} else if (command.getLabel().equals("Cancel")) {
			// Cancel arrives both from the form and from the confirmation alert.
			ScreenManager.showScreen(getName(), "MerchantServiceGui");
			return true;
		} else if (command.getLabel().equals("Accept")) {
			ScreenManager.showScreen(getName(), "AcceptMpinGui");
			return true;
		}
		return false;
	}

	private boolean validateMerchantName() {
		String merchantName = merchantNameField.getString().trim();
		if (merchantName.length() == 0) {
			errorAlert
					.setText("Invalid Merchant name. Cannot send empty merchant name.");
			return false;
		}
		// Each failure leaves its message in errorAlert for handleCommand to show.
		if (!CodeUtils.isSafe(merchantName)) {
			errorAlert
					.setText("Invalid Merchant name. Merchant name cannot contain special characters.");
			merchantNameField.setString("");
			return false;
		}
		return true;
	}

	protected void buildUi() {
		form = new Form("Acme Mobile Banking", UiStyles.formStyle);
		form.addText("Merchant Payment");

		merchantNameField = new TextInput("Merchant Name",
				"", 30, 0, UiStyles.textFieldStyle);
		merchantDataField = new TextInput(
				"Merchant Data( , separated)", "", 30,
				0, UiStyles.textFieldStyle);
		amountField = new TextInput("Amount", "",
				7, 5, UiStyles.textFieldStyle);

		accountChoice = new OptionGroup("Debit from Account : ",
				4, UiStyles.choiceGroupStyle);
		accountChoice.setLayout(1);

		form.addItem(merchantNameField);
		form.addItem(merchantDataField);
		form.addItem(amountField);
		form.addItem(accountChoice);

		form.addCommand(Commands.SUBMIT);
		form.addCommand(Commands.CANCEL);
		form.setCommandListener(this);

		confirmAlert = new Alert("User Confirmation");
		confirmAlert.setListener(AlertType.CONFIRMATION);
		confirmAlert.setCommandListener(this);
		confirmAlert.setTimeout(-2);
		confirmAlert.showCommand(Commands.ACCEPT);
		confirmAlert.showCommand(Commands.CANCEL);

	}

	public void loadData() {
		Vector accountNumbersVector;
		try {
			// A failed read is ignored, leaving the previously held linkedAccountNumbers in place.
			AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(
					11, false);
		} catch (Exception e) {
		}
		accountNumbersVector = Tokenizer.splitString(AppState.linkedAccountNumbers,
				';');

		accountChoice.deleteAll();

		accountChoice.insert(0, "Select Account to be debited", null,
				UiStyles.choiceItemStyle);

		// With no linked accounts the choice offers only the primary-account entry; otherwise each
		// split element fills positions 1 onward after the placeholder.
		if (AppState.linkedAccountNumbers.equals("")) {
			accountChoice.insert(1, debitPrimaryLabel, null,
					UiStyles.choiceItemStyle);
		} else {

			for (int i = 0; i < accountNumbersVector.size(); i++) {
				accountChoice.insert(i + 1,
						(String) accountNumbersVector.elementAt(i), null,
						UiStyles.choiceItemStyle);
			}
		}

		// Fields are reset after the choice is rebuilt, so selection index 0 exists.
		resetFields();
		display.setCurrent(form);

	}

	private void resetFields() {
		merchantNameField.setString("");
		merchantDataField.setString("");
		amountField.setString("");
		accountChoice.setSelectedIndex(0, true);
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
