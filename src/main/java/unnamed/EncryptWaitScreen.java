package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Placeholder screen shown while a request is being encrypted and sent; it takes no commands.
 */
public class EncryptWaitScreen extends MidScreen {

	public Form form;

	public EncryptWaitScreen(AppContext appContext, MIDlet midlet) {
		super("EncryptGui", appContext, midlet);
		this.initialize();
	}

	public void onShow() {
		// The form is rebuilt on every show so the message never appears twice and no Cancel is
		// offered.
		form.deleteAll();

		form.removeCommand(Commands.CANCEL);

		form.addText("This might take some time.. Please wait..");

		display.setCurrent(form);
	}

	public boolean handleAction(Command command,
			ScreenCommandListener screenCommandListener) {

		return false;
	}

	protected void buildForm() {
		form = new Form("Please wait...", UiStyles.formStyle);
		form.addText("This might take some time.. Please wait..");
	}

}
