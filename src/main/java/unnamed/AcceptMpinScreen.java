/*
 * Collects a six-character MPIN, then hands it with a request string to a background send thread
 * while the wait screen shows. The request is taken from the current screen's getValue and, on the
 * GPRS channel, extended with the activation code. Commands are matched by label, and the Cancel
 * alert sends its Yes and No back to handleCommand.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AcceptMpinScreen
		extends BaseGui
		implements CommandHandler {
	private Form form;

	private TextInput newMpinField;

	private String value;

	public AcceptMpinScreen(AppContext appContext,
			MIDlet midlet) {
		super("AcceptMpinGui", appContext, midlet);
		init();
	}

	/**
	 * Method to build the actual user interface for this screen.
	 */
	protected void buildUi() {
		form = new Form("Enter MPIN", UiStyles.formStyle);

		newMpinField = new TextInput("MPIN", "", 10,
				65536, UiStyles.textFieldStyle);
		FieldFilter.apply(newMpinField,
				3);

		form.addText("Please enter your MPIN here.");

		form.addItem(this.newMpinField);

		form.addCommand(Commands.CONFIRM);

		form.addCommand(Commands.CANCEL);

		form.setCommandListener(this);
	}

	public boolean handleCommand(Command command, ScreenCommandListener screenCommandListener) {
		// Labels are compared as literal strings, so the command labels must read exactly Confirm,
		// Cancel, Yes and No.
		if (command.getLabel().equals("Confirm")) {
			try {
				String mpin = newMpinField.getString()
						.trim();
				if (mpin.length() == 6) {
					// A current screen that is not a CommandHandler throws ClassCastException
					// here, which the catch turns into ScreenManager.reset.
					CommandHandler commandHandler = (CommandHandler) ScreenManager
							.getCurrentScreen();
					String request = commandHandler.getValue();
					if (AppState.channel
							.equals("GPRS")) {
						// Over GPRS, the activation code is appended before the request is encrypted.
						request = request
								+ AppState.gprsActivationCode;
					}
					// The wait screen is shown before the thread starts, so the thread runs behind
					// it.
					ScreenManager.showScreen(getName(),
							"EncryptGui");
					Thread sendThread = new AcceptMpinSendThread(this, mpin,
							request);
					sendThread.start();
				} else {
					final Alert alert = new Alert("Invalid Mpin");

					alert
							.setText("Please enter your Mpin again.");
					alert.setListener(AlertType.ERROR);
					alert.setTimeout(2000);
					this.display.setCurrent(alert);
					newMpinField.setString("");
				}
			} catch (final Exception exception) {
				ScreenManager.reset();
			}
			return true;
		} else if (command.getLabel().equals("Cancel")) {
			final Alert alert = new Alert("Confirm Cancellation");

			alert
					.setText("Are you sure you want to cancel this transaction?");
			alert.setListener(AlertType.WARNING);
			alert.setTimeout(-2);
			alert.showCommand(Commands.YES);
			alert.showCommand(Commands.NO);
			// With this screen as listener, the alert's Yes and No come back into handleCommand.
			alert.setCommandListener(this);
			this.display.setCurrent(alert);
			return true;
		} else if (command.getLabel().equals("Yes")) {
			ScreenManager.reset();
			return true;
		} else if (command.getLabel().equals("No")) {
			// No reloads the form with an emptied MPIN field.
			loadData();
			return true;
		}
		return false;

	}

	public void loadData() {
		newMpinField.setString("");
		this.display.setCurrent(form);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
