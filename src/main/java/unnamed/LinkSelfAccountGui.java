/*
 * Links an account number to a nickname on the settings side of the app. On Link, handleCommand
 * checks the nickname's characters, then the account number, then the nickname's length and
 * uniqueness. Each check compares against the ';'-separated lists in AppState. If all pass, the
 * upper-cased nickname is appended to AppState.linkedAccountNumbers and the account number to
 * AppState.linkedAccountNicknames. The mode returned by the screen that opened this one then
 * decides what happens next: the lists are either sent as a 2001 request through the MPIN screen
 * or written to record stores 11 and 10.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class LinkSelfAccountGui extends BaseGui implements CommandHandler {
	Form mainForm;
	TextInput accountNumberField;
	TextInput nicknameField;
	Alert errorAlert;
	String accountNumber;
	String nickname;
	String mode;

	public LinkSelfAccountGui(AppContext context, MIDlet midlet) {
		super("LinkSelfAccountGui", context, midlet);
		init();
	}

	public boolean handleCommand(final Command cmd, final ScreenCommandListener nextScreen) {
		if (cmd.getLabel().equals("Link")) {
			boolean isValid = true;
			accountNumber = accountNumberField.getString().trim();
			nickname = nicknameField.getString().trim();
			// A nickname that fails this character check skips both checks below, so only its
			// message is shown.
			if (isValid && (!CodeUtils.isSafe(nickname))) {
				errorAlert.setText("Invalid Nick Name. Name cannot contain" + " special characters.");
				nicknameField.setString("");
				isValid = false;
			}
			if (isValid && (!validateAccountNumber())) {
				isValid = false;
				accountNumberField.setString("");
			} else if (isValid && (!validateNickname())) {
				isValid = false;
				nicknameField.setString("");
			}
			if (isValid) {
				// Both lists are updated in memory before the mode is checked. For a mode other
				// than the two handled below, or when a record write throws, they stay updated and
				// the form remains on screen.
				if (AppState.linkedAccountNumbers.equals("")) {
					AppState.linkedAccountNumbers = nickname.toUpperCase();
				} else {
					AppState.linkedAccountNumbers += ";" + nickname.toUpperCase();
				}
				if (AppState.linkedAccountNicknames.equals("")) {
					AppState.linkedAccountNicknames = accountNumber;
				} else {
					AppState.linkedAccountNicknames += ";" + accountNumber;
				}
				// ScreenManager.showScreen recorded the screen that opened this one as current, so
				// its getValue supplies the mode.
				String mode = ((CommandHandler) ScreenManager.getCurrentScreen()).getValue();
				if (mode.equals("Add")) {
					AppState.pendingRequestType = 1;
					// For example, nickname "home" with account "1234" gives "svc=2001,home,1234";
					// the nickname keeps the case the user typed here.
					setMode("svc=2001," + nickname + "," + accountNumber);
					AppState.lastIndex = 3;
					ScreenManager.showScreen(getName(), "AcceptMpinGui");
					return true;
				} else if (mode.equals("Add Locally")) {
					try {
						RecordStoreUtil.writeRecord(11, AppState.linkedAccountNumbers.getBytes(), false);
						RecordStoreUtil.writeRecord(10, AppState.linkedAccountNicknames.getBytes(), false);
						ScreenManager.showScreen(getName(), "SettingsMenuGui");
						return true;
					} catch (Exception e) {
					}
				}
			} else {
				display.setCurrent(errorAlert);
			}
			return true;
		} else if (cmd.getLabel().equals("Ok")) {
			display.setCurrent(mainForm);
			return true;
		} else if (cmd.getLabel().equals("Cancel")) {
			ScreenManager.showScreen(getName(), "SettingsMenuGui");
			return true;
		}
		return false;
	}

	private boolean validateAccountNumber() {
		// Account numbers are checked against linkedAccountNicknames, because handleCommand stores
		// the account numbers in that list.
		if (accountNumber.length() == 0) {
			errorAlert.setText("Please enter account number.");
			return false;
		}
		Vector linked = Tokenizer.splitString(AppState.linkedAccountNicknames, ';');
		if (linked.contains(accountNumber)) {
			errorAlert.setText("Account already linked.");
			return false;
		}
		return true;
	}

	private boolean validateNickname() {
		if (nickname.length() < 2) {
			errorAlert.setText("Invalid nickname number. Nickname" + " should be atleast 2 charecters long.");
			return false;
		}
		Vector used = Tokenizer.splitString(AppState.linkedAccountNumbers, ';');
		// Stored nicknames are upper-cased, so typing "ab" when "AB" is stored is rejected as a
		// duplicate.
		if (!used.contains(nickname) && !used.contains(nickname.toUpperCase())) {
			return true;
		}
		errorAlert.setText("Nickname already used for another account." + " Enter a new nickname.");
		return false;
	}

	protected void buildUi() {
		mainForm = new Form("Link Self Accounts", UiStyles.formStyle);
		accountNumberField = new TextInput("Account Number", "", 17, 2, UiStyles.textFieldStyle);
		FieldFilter.apply(accountNumberField, 3);
		nicknameField = new TextInput("Nickname", "", 10, 0, UiStyles.textFieldStyle);

		mainForm.addItem(accountNumberField);
		mainForm.addItem(nicknameField);
		mainForm.addCommand(Commands.linkCommand);
		mainForm.addCommand(Commands.CANCEL);

		mainForm.setCommandListener(this);

		errorAlert = new Alert("Error");
		errorAlert.setListener(AlertType.ERROR);
		errorAlert.setCommandListener(this);
		errorAlert.setTimeout(-2);
		errorAlert.showCommand(Commands.OK);
		errorAlert.setText("");
	}

	public void loadData() {
		try {
			// Exceptions from either read are ignored, so a failed read keeps the previous
			// in-memory value.
			AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11, false);
			AppState.linkedAccountNicknames = RecordStoreUtil.readRecord(10, false);
		} catch (Exception e) {
		}
		accountNumberField.setString("");
		nicknameField.setString("");
		display.setCurrent(mainForm);
	}

	public String getValue() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
