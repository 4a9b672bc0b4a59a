/*
 * Collects biller or merchant search fields and turns them into a comma-separated enquiry for
 * SendToGui. loadData picks the mode from whichever screen is current when it runs, relabels and
 * adds the text fields, and shows the form. handleCommand then reads the fields, replaces commas
 * with spaces, builds an "MBSENQ BILLPAY" or "MBSENQ MRCHT" request into the request field, and
 * switches to SendToGui with pending request type 0. One shared alert reports a missing name, and
 * its Ok returns to the form.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class BillerEnquiryGui extends BaseGui implements CommandHandler {

	Form form;
	/**
	 * Enquiry string read back by getValue, for example "MBSENQ BILLPAY,X,Y,Z".
	 */
	String request;
	/**
	 * Single error alert built once in buildUi; Get Format changes only its text before showing
	 * it.
	 */
	Alert alert;
	Banner infoField;

	// 0: bill payment, 1: merchant payment
	private int serviceType;

	/**
	 * In merchant mode cityField is relabelled Category and categoryField Merchant name, so these
	 * field names do not match their labels there.
	 */
	TextInput cityField;
	TextInput categoryField;
	TextInput nameField;

	public BillerEnquiryGui(AppContext appContext, MIDlet midlet)
	  {
	    super("HelpGui", appContext, midlet);
	    init();
	  }

	  public boolean handleCommand(Command c, ScreenCommandListener screen)
	  {
		  /**
		   * Get List sends a list enquiry and Get Format a format enquiry, both through SendToGui.
		   **/
		    if (c.getLabel().equals("Get List"))
		    {
		      StringBuffer billerEnquiry = new StringBuffer("");
	
		      String billerCity = cityField.getString().trim();
		      String billerCategory = categoryField.getString().trim();
		      String billerName = nameField.getString().trim();
		      
		      // Commas separate fields in the request, so a comma typed by the user becomes a
		      // space; for example "A,B" is sent as "A B".
		      if( billerCity.indexOf(',') != -1 ) {
		    	  billerCity = billerCity.replace(',', ' ');
		      }
		      
		      if( billerCategory.indexOf(',') != -1 ) {
		    	  billerCategory = billerCategory.replace(',', ' ');
		      }
		      
		      if( billerName.indexOf(',') != -1 ) {
		    	  billerName = billerName.replace(',', ' ');
		      }

		      if(serviceType == 0)
		      {
		    	  // A bill payment list sends city, category and name; empty fields still keep
		    	  // their commas, as in "MBSENQ BILLPAY,,,Z".
		    	  billerEnquiry.append("MBSENQ BILLPAY,").append(billerCity).append(',').append(billerCategory).append(',').append(billerName);
		      }
		      else if(serviceType == 1)
		      {
		    	  // A merchant list sends only the two visible fields: the Category entry, then
		    	  // the Merchant name entry.
		    	  billerEnquiry.append("MBSENQ MRCHT,").append(billerCity).append(',').append(billerCategory);
		      }
		      setRequestData(billerEnquiry.toString());
			  // Type 0 is set before the screen switch, alongside the request stored just above.
			  AppState.pendingRequestType = 0;
			  ScreenManager.showScreen(getName(), "SendToGui");		      
		      return true;
		    }
		    else if (c.getLabel().equals("Get Format") )
		    {
		    	boolean isValidResponse = true;
		    	StringBuffer billerFormat = new StringBuffer("");

		    	String billerCategory = categoryField.getString().trim();
			      String billerName = nameField.getString().trim();

			      if( billerCategory.indexOf(',') != -1 ) {
			    	  billerCategory = billerCategory.replace(',', ' ');
			      }
			      
			      if( billerName.indexOf(',') != -1 ) {
			    	  billerName = billerName.replace(',', ' ');
			      }
			      
			      if(serviceType == 0)
			      {
			    	  // A bill payment format request needs a name; without one the alert is shown
			    	  // and nothing is sent.
			    	  if(billerName.equals(""))
			    	  {
			    		  alert.setText("Please enter Biller name to get format.");
			    		  isValidResponse = false;
			    	  }
			    	  else
			    	  {
			    		  billerFormat.append("MBSENQ BILLPAY,").append(billerName);
			    	  }
			    	  
			      }
			      else if(serviceType == 1)
			      {
			    	  // categoryField carries the Merchant name label in this mode, so that is the
			    	  // value required.
			    	  if(billerCategory.equals(""))
			    	  {
			    		  alert.setText("Please enter Merchant name to get format.");
			    		  isValidResponse = false;
			    	  }
			    	  else
			    	  {
			    		  billerFormat.append("MBSENQ MRCHT,").append(billerCategory);
			    	  }
			      }
			      
			      if(isValidResponse)
			      {
			    	  setRequestData(billerFormat.toString());
					  AppState.pendingRequestType = 0;
					  ScreenManager.showScreen(getName(), "SendToGui");
			      }
			      else
			      {
			    	  display.setCurrent(alert);
			      }
			      
			      return true;
			      
			}
			else if (c.getLabel().equals("Cancel") )
			{
				// Cancel returns to the menu that matches the mode set by loadData.
				if(serviceType == 0)
			      {
					ScreenManager.showScreen(getName(), "BillPayMenuGui");
			      }
			      else if(serviceType == 1)
			      {
			    	  ScreenManager.showScreen(getName(), "MerchantServiceGui");
			      }
				 
				return true;
		    }
			else if(c.getLabel().equals("Ok"))
		    {
				// Ok comes from the shared alert and returns to the form with the entered values
				// kept.
				display.setCurrent(form);
				return true;
		    }
		    return false;
	  }

	  protected void buildUi()
	  {
		form = new Form("Acme Mobile Banking", UiStyles.formStyle);
		infoField = new Banner("", CodeUtils.bannerBarImage, 3, "Acme Mobile Banking", UiStyles.bannerStyle);
		form.addItem(infoField);

		// The fields are built without labels and are not added yet; loadData labels and adds them
		// for the current mode.
		cityField = new TextInput("", "", 10, 0,
				UiStyles.textFieldStyle);
		categoryField = new TextInput("", "", 10, 0,
				UiStyles.textFieldStyle);
		nameField = new TextInput("", "", 10, 0,
				UiStyles.textFieldStyle);

		form.addCommand(new Command("Get List", Command.OK, 1));
		form.addCommand(new Command("Get Format", Command.OK, 2));
		form.addCommand(Commands.CANCEL);

		form.setCommandListener(this);
		
		alert = new Alert("Error");
		alert.setListener(AlertType.ERROR);
		alert.setCommandListener(this);
		alert.setTimeout(-2);
		alert.showCommand(Commands.OK);
		alert.setText("");
	  }

	  public String getValue()
	  {
	    return request;
	  }

	  public void setRequestData(String request) {
	    this.request = request;
	  }

	  /**
	   * Mode depends on which screen is current when this runs, so it must be called before the
	   * switch away from BillPayMenuGui or MerchantServiceGui; from any other screen the previous
	   * mode and a form holding only the banner remain.
	   */
	  public void loadData() {
		  // The form is rebuilt on each call: it is cleared back to the banner, the fields are
		  // emptied, and then the fields for the mode are added.
		  form.clearItems();	
		  form.addItem(infoField);
		  cityField.setString("");
		  categoryField.setString("");
		  nameField.setString("");
		  
		  if(ScreenManager.getCurrentScreen().getName().equals("BillPayMenuGui"))
			{
				serviceType = 0;
				cityField.setLabel("City");
				categoryField.setLabel("Category");
				nameField.setLabel("Biller name");
				form.addItem(cityField);	
				form.addItem(categoryField);
				form.addItem(nameField);
				
			}
			else if(ScreenManager.getCurrentScreen().getName().equals("MerchantServiceGui"))
			{
				serviceType = 1;
				cityField.setLabel("Category");
				categoryField.setLabel("Merchant name");
				form.addItem(cityField);	
				form.addItem(categoryField);
			}
	    display.setCurrent(form);
	  }
	

}
