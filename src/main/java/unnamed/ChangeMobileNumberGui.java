package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * This class displays the Change Mobile Number screen of the Settings menu. It
 * allows the user to enter his new mobile number.
 */
public class ChangeMobileNumberGui extends BaseGui implements ValueHolder {
	Form menu;
	TextInput mobileField;

	// Stores the value this screen represents in the screen hierarchy.
	String value;
	Alert errorAlert;

	public ChangeMobileNumberGui(AppContext context, MIDlet midlet) {
		super("ChangeMobileNumberGui", context, midlet);
		init();
	}

	/**
	 * Processes commands for this screen.
	 */
	public boolean handleCommand(Command c, ScreenCommandListener dis) {
		if (c.getLabel().equals("Request")) {
			boolean hasError = false;

			String value = mobileField.getString().trim();
			// Input shorter than 10 characters after trimming is rejected and the field is
			// emptied.
			if (value.length() < 10) {
				hasError = true;
				mobileField.setString("");
				errorAlert.setText("Invalid mobile number.");
			}
			if (!hasError) {
				// For input 9876543210 the stored value becomes "svc=+919876543210". It is set
				// before showScreen so it is in place when the next screen loads.
				StringBuffer message = new StringBuffer("svc=+91");
				message.append(value);
				setValue(message.toString());
				AppState.pendingRequestType = 5;
				ScreenManager.showScreen(getName(), "AcceptMpinGui");
			} else {
				display.setCurrent(errorAlert);
			}
			return true;
		} else if (c.getLabel().equals("Ok") && dis.equals(errorAlert)) {
			display.setCurrent(menu);
			return true;
		} else if (c.getLabel().equals("Cancel")) {
			// Cancel goes back to the settings menu without keeping what was typed.
			ScreenManager.showScreen(getName(), "SettingsMenuGui");
			return true;
		}
		return false;
	}

	/**
	 * Builds the UI.
	 */
	protected void buildUi() {
		menu = new Form("Change Mobile Number", UiStyles.formStyle);
		mobileField = new TextInput("Mobile number", "", 10, 3,
				UiStyles.textFieldStyle);
		menu
				.addText("Enter your new mobile number here. Your new mobile number should be used for mobile banking transaction after you get a confirmation from bank.");
		menu.addItem(mobileField);
		menu.addCommand(Commands.REQUEST);
		menu.addCommand(Commands.CANCEL);
		menu.setCommandListener(this);

		errorAlert = new Alert("Error");
		errorAlert.setListener(AlertType.ERROR);
		errorAlert.setCommandListener(this);
		errorAlert.setTimeout(-2);
		errorAlert.showCommand(Commands.OK);
		errorAlert.setText("");
	}

	/**
	 * Displays this screen.
	 */
	public void loadData() {
		// The field is emptied on every display, so a number typed earlier is never shown again.
		clearMobileField();
		display.setCurrent(menu);
	}

	/**
	 * Sets value of the number field to blank.
	 */
	private void clearMobileField() {
		mobileField.setString("");
	}

	/**
	 * Returns the value that this screen handles.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Pass the value that this screen handles.
	 * 
	 * @param value
	 *            value to be handled by the screen.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
