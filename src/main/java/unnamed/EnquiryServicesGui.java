package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * This class displays the "Enquiry" sub menu.
 */
public class EnquiryServicesGui extends BaseGui implements ValueHolder, ItemListener {
	private Form menu;
	Banner titleItem;
	LinkItem balanceEnquiry;
	LinkItem miniStatementEnquiry;
	private OptionGroup choice;
	
	//Stores the value this screen represents in the screen hierarchy.
	private String value;

	public EnquiryServicesGui(AppContext context, MIDlet midlet) {
		super("EnquiryServicesGui", context, midlet);
		init();
	}

	/**
	 * Processes commands for this screen.
	 */
	public boolean handleCommand(Command c, ScreenCommandListener dis) {
		if (c.getLabel().equals("Ok")) {
			switch (choice.getSelectedIndex()) {
			case 0:
				setValue("svc=4001,");
				AppState.pendingRequestType = 2;
				ScreenManager.showScreen(getName(), "SelectSelfAccountGui");
				break;
			case 1:
				setValue("svc=4002,");
				AppState.pendingRequestType = 2;
				ScreenManager.showScreen(getName(), "SelectSelfAccountGui");
				break;
			}
			return true;
		} else if (c.getLabel().equals("Cancel")) {
			ScreenManager.reset();
			return true;
		}
		return false;
	}


	/**
	 * Builds the UI.
	 */
	protected void buildUi() {
		menu = new Form("Northwind Mobile", UiStyles.formStyle);
		
		titleItem = new Banner("", CodeUtils.bannerBarImage, 3, "Northwind Mobile", UiStyles.bannerStyle);
		menu.addItem(titleItem);
		
		balanceEnquiry = new LinkItem("", "Balance Enquiry", UiStyles.linkStyle);
		// Selecting a link sends Ok to onItemCommand, through the item listener set below.
		balanceEnquiry.setDefaultCommand(Commands.OK);
		balanceEnquiry.setItemListener(this);
		menu.addItem(balanceEnquiry);
		
		miniStatementEnquiry = new LinkItem("", "Mini Statement Enquiry", UiStyles.linkStyle);
		miniStatementEnquiry.setDefaultCommand(Commands.OK);
		miniStatementEnquiry.setItemListener(this);
		menu.addItem(miniStatementEnquiry);
			
		menu.addCommand(Commands.CANCEL);
		menu.setCommandListener(this);
	}

	/**
	 * Displays this screen.
	 */
	public void loadData() {
		display.setCurrent(menu);
	}

	/**
	 * Returns the value that this screen handles.
	 */
	public String getValue() {
		return value;
	}
	/**
	 * Pass the value that this screen handles.
	 * @param value value to be handled by the screen.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Repeats the Ok branch of handleCommand: the service prefix is set, then account selection is
	 * shown. Both paths must stay in step.
	 */
	public void onItemCommand(Command c, Item it) {
		// Only Ok is handled; other item commands are ignored.
		if(c.getLabel().equals("Ok")){
		if(it.equals(balanceEnquiry)){
			setValue("svc=4001,");
			AppState.pendingRequestType = 2;
			ScreenManager.showScreen(getName(), "SelectSelfAccountGui");
		}
		else if(it.equals(miniStatementEnquiry)){
			setValue("svc=4002,");
			AppState.pendingRequestType = 2;
			ScreenManager.showScreen(getName(), "SelectSelfAccountGui");
		}
		
		}
	}
}
