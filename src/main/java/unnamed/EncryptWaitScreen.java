/*
 * Wait screen shown while a request is sent; it handles no commands, so handleCommand always
 * returns false.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class EncryptWaitScreen extends BaseGui {

	public Form form;

	public EncryptWaitScreen(AppContext appContext, MIDlet midlet) {
		super("EncryptGui", appContext, midlet);
		this.init();
	}

	public void loadData() {
		// Clearing and re-adding the text keeps one message each time the screen is shown.
		form.clearItems();

		form.removeCommand(Commands.CANCEL);

		form.addText("This might take some time.. Please wait..");

		display.setCurrent(form);
	}

	public boolean handleCommand(Command command, ScreenCommandListener screenCommandListener) {

		return false;
	}

	protected void buildUi() {
		form = new Form("Please wait...", UiStyles.formStyle);
		form.addText("This might take some time.. Please wait..");
	}

}
