/*
 * Screen that lists saved biller nicknames and passes the chosen one on for PIN entry. loadData
 * reads record 14 through RecordStoreUtil, splits it on ';' and fills billList in the same order
 * as billerNames, so a selected index maps straight to a name. handleCommand relies on hasBillers
 * from the latest loadData; Ok with a biller stores "svc=4003," plus the nickname for getValue and
 * moves to AcceptMpinGui.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

//CHECKSTYLE:ON

public class ViewBillGui extends BaseGui implements CommandHandler {
	Form form;
	OptionGroup billList;
	Vector billerNames;
	String selectedBiller;
	boolean hasBillers = true;

	public ViewBillGui(AppContext context, MIDlet midlet) {
		super("ViewBillGui", context, midlet);
		init();
	}
	
	/**
	 * Returns true for Ok and Cancel and false for any other label.
	 */
	public boolean handleCommand(Command c, ScreenCommandListener screenCmdListener) {
	    if (c.getLabel().equals("Ok")) {
	    	if (hasBillers) {
				int idx = billList.getSelectedIndex();
				String selectedBiller = (String) billerNames.elementAt(idx);
				AppState.pendingRequestType = 1;
				setSelectedBiller("svc=4003," + selectedBiller);
				ScreenManager.showScreen(getName(), 
						"AcceptMpinGui");				
	    	} else {
	    		ScreenManager.showScreen(getName(), "BillPayMenuGui");
	    	}
	    	return true;
	    } 
	    
	    if (c.getLabel().equals("Cancel")) {
	    	ScreenManager.showScreen(getName(), "BillPayMenuGui");
	    	return true;
	    } 
	    
	    return false;
	}
	
	protected void buildUi() {
		//Create a form
		form = new Form("Harbor Trust Mobile Banking", UiStyles.formStyle);
		billList = new OptionGroup( "View Bill", 1, 
				UiStyles.choiceGroupStyle);
		billList.setLayout(1);
		form.addCommand(Commands.OK);
		form.addCommand(Commands.CANCEL);
		form.setCommandListener(this);
	}

	public void loadData() {
		//Append some labels
		try {
			form.clearItems();
			//Remove billing screen items
			AppState.billerNicknames = RecordStoreUtil.readRecord(
					14, false);
			
			// With no nicknames only a message is shown and hasBillers is cleared, so Ok then goes
			// back to the bill-pay menu.
			if (AppState.billerNicknames.equals("")) {
				form.addText("There are no biller's registered with "
						+ "mobile application.");
				hasBillers = false;
			} else {
		 		billList.deleteAll();
				billerNames = Tokenizer.splitString(AppState.billerNicknames, ';');						
				for (int i = 0; i < billerNames.size(); i++) {
					billList.insert(i, (String) billerNames.elementAt(i), 
							null, UiStyles.choiceItemStyle);
				}
				billList.setSelectedIndex(0, true);
				form.clearItems();
				form.addItem(billList);
				hasBillers = true;
			}
			display.setCurrent(form);
			//CHECKSTYLE:OFF
		} catch (Exception e) {
			// Any failure is only printed; the form keeps whatever items it held at that point.
			e.printStackTrace();
		}
		//CHECKSTYLE:ON
		
	}

	public String getValue() {
		return selectedBiller;
	}

	public void setSelectedBiller(String selectedBiller) {
		this.selectedBiller = selectedBiller;
	}
	
}
// CHECKSTYLE:ON
