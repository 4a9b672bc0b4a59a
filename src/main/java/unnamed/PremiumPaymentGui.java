/*
 * Collects a premium payment for a policy and sends it through a confirmation step. loadData shows
 * a typed policy number field when no policies are stored in record 18, and a choice of stored
 * policies otherwise. On Submit, handleCommand validates the input, builds a 3005 request with
 * setMode and shows the confirmation alert. Accept on that alert either opens the MPIN screen or,
 * when the alert came from Delete Policy, removes the selected policy, saves the settings and
 * resets the screens. The deleteRequested flag carries that choice between the two commands. The
 * hasPolicies flag decides which policy input the checks read.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class PremiumPaymentGui extends BaseGui implements CommandHandler, ItemChangeListener {
	Form mainForm;
	OptionGroup policyChoice;
	Command deleteCommand = new Command("Delete Policy", Command.OK, 2);
	String mode;
	/**
	 * Set to true by loadData when stored policies exist, and back to false when the user picks
	 * the option to add a new number.
	 */
	boolean hasPolicies = false;
	/**
	 * Set by Delete Policy and cleared by Submit, so Accept knows which action it is confirming.
	 */
	boolean deleteRequested = false;
	final String addPolicyLabel = "Add new policy number";
	final String debitPrimaryLabel = "Debit my primary account";
	final String selectOptionLabel = "Select an option.";
	TextInput policyNumberField;
	TextInput dateOfBirthField;
	TextInput amountField;
	OptionGroup accountChoice;
	Alert confirmationAlert;
	Alert errorAlert;

	public PremiumPaymentGui(AppContext context, MIDlet midlet) {
		super("SbiLifeGui", context, midlet);
		init();
	}

	public boolean handleCommand(final Command context, final ScreenCommandListener nextScreen) {
		if (context.getLabel().equals("Submit")) {
			// A fresh error alert is built on every Submit; the alert created before it is not
			// reused.
			errorAlert = new Alert("Cannot continue transaction.");
			errorAlert.setListener(AlertType.FAILURE);
			errorAlert.setCommandListener(this);
			errorAlert.setTimeout(-2);
			errorAlert.showCommand(Commands.OK);
			boolean isValid = true;
			String strPolicyNo = "";
			String dateOfBirth = dateOfBirthField.getString().trim();
			String amount = amountField.getString();
			String accountNumber = "";
			int accountIndex = accountChoice.getSelectedIndex();
			String convertedDOB = "";
			// For example, "15081990" becomes "15/08/1990", the layout isValidDate reads. Shorter
			// input is rejected below before that conversion is needed.
			if(dateOfBirth.length() == 8){
				String DOB = dateOfBirth;
				convertedDOB = DOB.substring(0, 2) + "/" + DOB.substring(2, 4) + "/" + DOB.substring(4);
			}
			if(hasPolicies && policyChoice.getSelectedIndex() == 0) {
				errorAlert.setText("Please select a Policy number.");
				isValid= false;
			}else if(!hasPolicies && policyNumberField.getString().equals("")) {
				errorAlert.setText("Please enter Policy number.");
				isValid = false;
			}
			else if(accountIndex == 0){
				errorAlert.setText("Please select a valid account.");
				isValid = false;
			}else if(dateOfBirth.length() < 8) {
				errorAlert.setText("Invalid date. Kindly enter correct date as per displayed format.");
				isValid = false;
			}else if (dateOfBirth.length() == 8 && !isValidDate(convertedDOB)) {
				dateOfBirthField.setString("");
				errorAlert.setText("Invalid date. Kindly enter correct date.");
				isValid = false;
			}else if(amount.equals("")) {
				errorAlert.setText("Please enter Amount.");
				isValid = false;
			}
			if (isValid){
				StringBuffer request = new StringBuffer("svc=");
				// Builds svc=3005,sbilife,<amount>,<account>,<policy>,<date of birth>. The account
				// field is empty when the debit choice is the primary-account label.
				request.append("3005").append(',').append("sbilife").append(',').append(amount).append(',');
				if (accountChoice.getString(accountChoice.getSelectedIndex()) != debitPrimaryLabel) {
					request.append(accountChoice.getString(accountChoice.getSelectedIndex()));
				} else{
					request.append("");
				}
				request.append(',');
				if(hasPolicies){
				strPolicyNo = policyChoice.getString(policyChoice.getSelectedIndex());
				}else {
					strPolicyNo = policyNumberField.getString() ;
					// A typed policy number is appended to AppState.policyNumbers in memory at
					// once; this method does not save it.
					if(AppState.policyNumbers.equals("")){
						AppState.policyNumbers = strPolicyNo;
					}else {
						AppState.policyNumbers = AppState.policyNumbers + ";" + strPolicyNo;
					}
				}
				request.append(strPolicyNo);
				request.append(                 ",").append(dateOfBirth);
				setMode(request.toString());
				deleteRequested = false;
				AppState.pendingRequestType = 1;
				String convertedDate = dateOfBirth.substring(0, 2) + "/"+ dateOfBirth.substring(2, 4) + "/" + dateOfBirth.substring(4);
				confirmationAlert.setText(("Your premium payment for policy number " + strPolicyNo + " with date of birth " + convertedDate + " for amount " + amount + " will be processed shortly, kindly select Accept to confirm"));
				// Submitting only shows the confirmation alert; the request goes on only when
				// Accept is pressed.
				display.setCurrent(confirmationAlert);
			} else {
				display.setCurrent(errorAlert);
			}

			return true;
		} else if (context.getLabel().equals("Delete Policy")) {
			deleteRequested = true;
			String strPolicyNo = policyChoice.getString(policyChoice.getSelectedIndex());
			confirmationAlert.setText((new StringBuffer()).append("Are you sure you want to delete policy number ").append(strPolicyNo).append(". Kindly press Accept to confirm or Cancel to deny this transaction. ").toString());
			display.setCurrent(confirmationAlert);
			return true;
		} else if (context.getLabel().equals("Ok")) {
			display.setCurrent(mainForm);
			return true;
		} else if (context.getLabel().equals("Cancel")) {
			ScreenManager.showScreen(getName(), "MerchantServiceGui");
			return true;
		} else if (context.getLabel().equals("Accept")) {
			if (deleteRequested) {
				// stored policies start after the two fixed options of the choice
				Vector vec = Tokenizer.splitString(AppState.policyNumbers, ';');
				AppState.policyNumbers =  removeFromList(AppState.policyNumbers, vec.elementAt(policyChoice.getSelectedIndex() - 2).toString());
				try {
					// Save failures are ignored, and ScreenManager.reset then clears the screen
					// registry and reloads the home screen.
					RecordStoreUtil.saveSettings();
				} catch (Exception e) {
				}
				ScreenManager.reset();
			} else {
				// The request stored by setMode stays available through getValue after this screen
				// is recorded as the one being left.
				ScreenManager.showScreen(getName(), "AcceptMpinGui");
			}
			return true;
		}
		return false;
	}

	protected void buildUi() {
		mainForm = new Form("Northwind Mobile Banking", UiStyles.formStyle);
		mainForm.addText("Northwind Assurance");

		policyChoice = new OptionGroup("Policy Number", 4, UiStyles.choiceGroupStyle);
		policyChoice.setLayout(1);
		dateOfBirthField = new TextInput("Date of Birth (DDMMYYYY)", "", 8, 2, UiStyles.textFieldStyle);

		amountField = new TextInput("Amount", "", 9, 5, UiStyles.textFieldStyle);
		
		policyNumberField = new TextInput("Policy Number", "", 20, 2, UiStyles.textFieldStyle);

		accountChoice = new OptionGroup("Debit from Account : ", 4, UiStyles.choiceGroupStyle);
		accountChoice.setLayout(1);

		mainForm.addCommand(Commands.SUBMIT);
		mainForm.addCommand(Commands.CANCEL);
		
		mainForm.setCommandListener(this);
		mainForm.setItemListener(this);

		confirmationAlert = new Alert("User Confirmation");
		confirmationAlert.setListener(AlertType.CONFIRMATION);
		confirmationAlert.setCommandListener(this);
		confirmationAlert.setTimeout(-2);
		confirmationAlert.showCommand(Commands.ACCEPT);
		confirmationAlert.showCommand(Commands.CANCEL);
	}

	public void loadData() {
		try {
			AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11, false);
			// Record 11 supplies the debit accounts and record 18 the stored policies; when a read
			// fails, the stack trace is printed and the previous values are kept.
			AppState.policyNumbers = RecordStoreUtil.readRecord(18, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Vector accounts = Tokenizer.splitString(AppState.linkedAccountNumbers, ';');
		accountChoice.deleteAll();
		accountChoice.insert(0, "Select Account to be debited", null, UiStyles.choiceItemStyle);
		if (AppState.linkedAccountNumbers.equals("")) {
			accountChoice.insert(1, debitPrimaryLabel, null, UiStyles.choiceItemStyle);
		} else {
			for (int i = 0; i < accounts.size(); ++i) {
				accountChoice.insert(i + 1, (String) accounts.elementAt(i), null, UiStyles.choiceItemStyle);
			}
		}

		// The form is cleared and rebuilt, so the policy input must be added before the date,
		// amount and account fields to keep the policy input at the top.
		mainForm.clearItems();
		// without stored policies a policy number has to be typed in,
		// otherwise the stored ones are offered for selection
		if(AppState.policyNumbers.equals("")) {
			mainForm.addItem(policyNumberField);
			mainForm.removeCommand(deleteCommand);
		} else {
			hasPolicies = true;
			Vector v = Tokenizer.splitString(AppState.policyNumbers, ';');
			policyChoice.deleteAll();
			policyChoice.insert(0, selectOptionLabel, null, UiStyles.choiceItemStyle);
			policyChoice.insert(1, addPolicyLabel, null, UiStyles.choiceItemStyle);
			for (int i = 0; i < v.size(); ++i) {
			policyChoice.insert(i + 2, (String) v.elementAt(i), null, UiStyles.choiceItemStyle);
			}
			// Only this branch clears the date and amount fields.
			resetInputFields();
			policyChoice.setSelectedIndex(0, true);
			mainForm.addItem(policyChoice);
		}
		accountChoice.setSelectedIndex(0, true);
		mainForm.addItem(dateOfBirthField);
		mainForm.addItem(amountField);
		mainForm.addItem(accountChoice);
		display.setCurrent(mainForm);
	}

	private void resetInputFields() {
		dateOfBirthField.setString("");
		amountField.setString("");
	}

	public String getValue() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void onItem(Item item) {
		// "Add new policy number" switches to manual entry; a stored policy enables deleting it
		if(item.equals(policyChoice) && policyChoice.getSelectedIndex() == 1) {
			mainForm.clearItems();
			// A new empty policy field replaces the old one, and the form is rebuilt in the same
			// order loadData uses.
			policyNumberField = new TextInput("Policy Number", "", 20, 2, UiStyles.textFieldStyle);
			mainForm.addItem(policyNumberField);
			mainForm.addItem(dateOfBirthField);
			mainForm.addItem(amountField);
			mainForm.addItem(accountChoice);
			mainForm.removeCommand(deleteCommand);
			resetInputFields();
			hasPolicies = false;
		} 
		else if(item.equals(policyChoice) && policyChoice.getSelectedIndex() > 1) {
			mainForm.addCommand(deleteCommand);			
		}
		else if(item.equals(policyChoice) && policyChoice.getSelectedIndex() == 0) {
			mainForm.removeCommand(deleteCommand);			
		}
	}

	/**
	 * Expects DD/MM/YYYY: the day is read from positions 0 to 2, the month from 3 to 5, and the
	 * year from position 6 onward. The year is checked against the current year from Calendar.
	 */
	public static boolean isValidDate(String inDate) {
		String msg = "";
		int tempDay = 0;
		Calendar gc = Calendar.getInstance();
		int systemDay = 0;
		int systemMnt = 0;
		int systemYer = 0;
		systemDay = gc.get(Calendar.DAY_OF_MONTH);
		systemMnt = gc.get(Calendar.MONTH) + 1;
		systemYer = gc.get(Calendar.YEAR);
		int enteredDay = Integer.parseInt(inDate.substring(0, 2));
		int enteredMnt = Integer.parseInt(inDate.substring(3, 5));
		int enteredYer = Integer.parseInt(inDate.substring(6, inDate.length()));


		// February allows 29 days when the year is divisible by 4. A month outside 1 to 12 leaves
		// tempDay at 0, so any positive day fails the first check below. For example, "31/04/1990"
		// fails because April allows 30 days, and "15/13/1990" fails because tempDay stays 0.
		switch (enteredMnt) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			tempDay = 31;
			break;
		case 2:
			if(enteredYer%4==0) tempDay=29;
			else tempDay = 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			tempDay = 30;
			break;
		}

		if (enteredDay > tempDay) {
			return false;
		} else if (enteredMnt > 12) {
			return false;
		}
		else if(enteredYer  > systemYer){
			return false;
		}

		else {
			return true;
		}
	
	}
	
	private String removeFromList(String str, String del) {
		String ret = "";
		Vector v = Tokenizer.splitString(str, ';');
		// Vector.removeElement removes only the first equal entry, and the rest are joined again
		// with ';'; for example, "A;B;C" without "B" gives "A;C".
		v.removeElement(del);
		if (v.size() == 0) {
			ret = "";
		} else if (v.size() > 1) {
			ret = (String) v.elementAt(0);
			for (int i = 1; i < v.size(); i++) {
				ret += ";" + (String) v.elementAt(i);
			}
		} else {
			ret = (String) v.elementAt(0);
		}
		return ret;
	}
}
