package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Screen on which the user changes the MPIN.
 */
public class ChangeMpinScreen
		extends BaseGui
		implements CommandHandler {

	private Form form;

	private LinkItem userIdItem;

	private TextInput oldMpinField;

	private TextInput newMpinField;

	private TextInput confirmMpinField;

	Alert termsAlert;

	private String value;

	/**
	 * Public constructor of the ChangeMpinScreen.
	 * 
	 * @param appContext the application context
	 * @param midlet the main midlet class
	 */
	public ChangeMpinScreen(AppContext appContext,
			MIDlet midlet) {
		super("ChangeMpinGui", appContext, midlet);
		init();
	}

	/**
	 * Method to build the actual user interface for this screen.
	 */
	protected void buildUi() {
		form = new Form("Change MPIN", UiStyles.formStyle);

		form
				.addText("Please enter the New MPIN of your choice.\nWait for the confirmation of pin change from the bank before carrying out further transactions");

		// The user ID shown is AppState.userId; onShow refreshes it each time.
		userIdItem = new LinkItem("User ID : ",
				AppState.userId);
		// Mpin Validation
		oldMpinField = new TextInput("Old MPIN",
				"", 6, 65536,
				UiStyles.textFieldStyle);
		FieldFilter.apply(oldMpinField,
				3);

		newMpinField = new TextInput("New MPIN",
				"", 6, 65536,
				UiStyles.textFieldStyle);
		FieldFilter.apply(newMpinField,
				3);

		confirmMpinField = new TextInput(
				"Confirm New MPIN", "", 6,
				65536, UiStyles.textFieldStyle);
		FieldFilter.apply(confirmMpinField,
				3);

		termsAlert = new Alert("Terms & Conditions");
		termsAlert.setListener(AlertType.WARNING);
		termsAlert
				.setText("By clicking on 'Accept' button, I understand and agree to the"
						+ " terms and conditions prescribed by Acme which are "
						+ "listed on the website, www.acme.example and accept that these "
						+ "will govern my use of the mobile phone for transactions on my "
						+ "Acme account.");

		termsAlert.showCommand(Commands.ACCEPT);
		termsAlert.showCommand(Commands.BACK);
		termsAlert.setCommandListener(this);

		form.addItem(userIdItem);
		form.addItem(oldMpinField);
		form.addItem(newMpinField);
		form.addItem(confirmMpinField);

		form.addCommand(Commands.CHANGE);
		form.addCommand(Commands.CANCEL);

		// register the screen as the listener to the display events
		form.setCommandListener(this);
	}

	/**
	 * Called when the screen is selected; shows the terms first unless they
	 * were already accepted.
	 */
	public void loadData() {
		userIdItem.setText(AppState.userId);
		resetFields();
		// The terms are shown only while the MPIN is unchanged; a Change or Cancel then sets
		// mpinChanged to true.
		if (!AppState.mpinChanged) {
			// Display a modal dialog showing the T & C
			this.display.setCurrent(this.termsAlert);
		} else {
			this.display.setCurrent(form);
		}

	}

	private void resetFields() {
		oldMpinField.setString("");
		newMpinField.setString("");
		confirmMpinField.setString("");
	}

	/**
	 * Responds to the commands of this screen.
	 * 
	 * @param command the Command object received
	 * @param screenCommandListener the source of the command
	 * @return boolean true if a command has been handled by the screen. false
	 *         otherwise
	 */
	public boolean handleCommand(Command command, ScreenCommandListener screenCommandListener) {
		if (command.getLabel().equals("Change")) {
			String newPassword = newMpinField.getString();
			// The old MPIN is not trimmed and only has to reach 6 characters, while the new one
			// must be exactly 6.
			String oldPassword = oldMpinField.getString();
			String confirmPassword = confirmMpinField
					.getString();

			newPassword = newPassword.trim();

			confirmPassword = confirmPassword.trim();


			// The null checks come after trim() and so can never fail.
			if (newPassword != null
					&& confirmPassword != null
					&& newPassword
							.equals(confirmPassword)
					&& newPassword.length() == 6
					&& oldPassword.length() >= 6) {
				String request = "svc=";
				// Only the new MPIN goes into the request; the old one is handed to the thread
				// separately.
				request = request + newPassword.toString();
				if (AppState.channel.equals("GPRS")) {
					request = request
							+ AppState.gprsActivationCode;
				}
				// mpinChanged is set before sending, so the terms are skipped next time whatever the
				// result.
				AppState.mpinChanged = true;
				ScreenManager.showScreen(this.getName(),
						"EncryptGui");
				Thread sendThread = new ChangeMpinSendThread(this, oldPassword,
						request);
				sendThread.start();
			} else {
				final Alert alert = new Alert("Mpin Error");
				alert.setText("Invalid data.");
				alert.setListener(AlertType.ERROR);
				resetFields();
				alert.setTimeout(2000);
				this.display.setCurrent(alert);
			}
			return true;
		} else if (command.getLabel().equals("Cancel")) {
			try {
				// Cancel still marks the MPIN changed and writes "true" to record 2, so this
				// screen is not forced again.
				AppState.mpinChanged = true;
				// Set hasChangedPin to true
				RecordStoreUtil.writeRecord(
						2, "true"
								.getBytes(), false);
				ScreenManager.reset();
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (command.getLabel().equals("Accept")) {
			// Show the form
			this.display.setCurrent(form);
			return true;
		} else if (command.getLabel().equals("Back")) {
			// This branch returns false even though it navigates.
			ScreenManager.showScreen(this.getName(),
					"LoginGui");
		}
		return false;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
