/*
 * Offers a cheque book request and OTP generation from one form. The cheque book link stores
 * "svc=5001," as the request data and moves to SelectSelfAccountGui. The Generate OTP link
 * rebuilds the same form in place with a banner, a Purpose field and a Generate OTP command. That
 * command checks the purpose, stores "svc=5004," followed by the purpose, and moves to
 * AcceptMpinGui. Links are handled in onItemCommand and form commands in handleCommand.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class CustomerRequestGui extends BaseGui implements CommandHandler, ItemListener{

	Form form;
	OptionGroup requestList;
	LinkItem chequeBookLink;
	LinkItem generateOtpLink;
	/**
	 * Request data returned by getValue, for example "svc=5004,lost card" after Generate OTP.
	 */
	private String purposePrefix;
	Banner mobileField;
	private TextInput purposeField;

	Command generateOtpCommand = new Command("Generate OTP", Command.BACK, 1);
	
	public CustomerRequestGui(AppContext appContext, MIDlet midlet) {
		super("CustomerRequestGui", appContext, midlet);
		init();
	}

	public boolean handleCommand(Command c, ScreenCommandListener screen) {		
		if (c.getLabel().equals("Ok")) {
			
			switch (requestList.getSelectedIndex()) {				
				// Index 0 starts the cheque book flow with pending type 1, while the link path in
				// onItemCommand uses type 2.
				case 0:
					setRequestData("svc=5001,");
					AppState.pendingRequestType = 1;
					ScreenManager.showScreen(getName(), "SelectSelfAccountGui");
					break;
				
				case 1:
					buildOtpForm();
					
					break;
				
			}
			return true;
		} else if (c.getLabel().equals("Cancel")) {
			ScreenManager.reset();
			return true;
		} else if (c.getLabel().equals("Generate OTP")) {
			
			String purposeText = purposeField.getString();
			// Only an empty value or a single space counts as missing; other blank text, such as
			// two spaces, is accepted.
			if (purposeText == null || purposeText.equals("")|| purposeText.equals(" ")) {

				Alert alert = new Alert("Invalid Purpose");
				alert.setText("Please enter the purpose.");
				alert.setListener(AlertType.ERROR);
				alert.setTimeout(2000);
				display.setCurrent(alert);
				purposeField.setString("");
			} else {
				// The first call sets the prefix and the second appends the purpose to it, giving
				// for example "svc=5004,lost card".
				setRequestData("svc=5004,");
				setRequestData(purposePrefix + purposeText);
				AppState.pendingRequestType = 1;

				ScreenManager.showScreen(getName(), "AcceptMpinGui");

			}			
		}
		return false;
	}
	
	private void buildOtpForm(){
		// Only the items are cleared; commands already on the form, such as Cancel, stay.
		form.clearItems();
		form.setTitle("Generate OTP");
		
		mobileField = new Banner("", CodeUtils.bannerBarImage, 3, "Acme Mobile Banking", UiStyles.bannerStyle);
		form.addItem(mobileField);
		
		purposeField = new TextInput("Purpose","",120, 0,UiStyles.textFieldStyle);	
		form.addItem(purposeField);
		form.addCommand(generateOtpCommand);
	}

	protected void buildUi() {
		form = new Form("Acme Mobile Banking" ,
				UiStyles.formStyle);
		
		mobileField = new Banner("", CodeUtils.bannerBarImage, 3, "Acme Mobile Banking", UiStyles.bannerStyle);
		form.addItem(mobileField);
		
		chequeBookLink = new LinkItem("", "Cheque book request", UiStyles.linkStyle);
		chequeBookLink.setDefaultCommand(Commands.OK);
		chequeBookLink.setItemListener(this);
		form.addItem(chequeBookLink);

		generateOtpLink = new LinkItem("", "Generate OTP", UiStyles.linkStyle);
		generateOtpLink.setDefaultCommand(Commands.OK);
		generateOtpLink.setItemListener(this);
		form.addItem(generateOtpLink);
		
		form.addCommand(Commands.CANCEL);
		form.setCommandListener(this);
	}

	public void loadData() {
		display.setCurrent(form);
	}

	public String getValue() {
		return purposePrefix;
	}

	public void setRequestData(String purposePrefix) {
		this.purposePrefix = purposePrefix;
	}

	public void onItemCommand(Command c, Item item) {
		
		// Only the Ok default command set on both links is acted on, and the item's identity picks
		// the flow.
		if (c.getLabel().equals("Ok")) {
			if (item.equals(chequeBookLink)) {	
				setRequestData("svc=5001,");
				AppState.pendingRequestType = 2;
				
				ScreenManager.showScreen(getName(), "SelectSelfAccountGui");
				
			}
			if (item.equals(generateOtpLink)) {
				buildOtpForm();
			}
		}
		
	}

}
