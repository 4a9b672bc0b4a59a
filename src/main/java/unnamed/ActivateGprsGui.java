package unnamed;

import javax.microedition.midlet.MIDlet;

public class ActivateGprsGui extends BaseGui implements ResponseListener, CommandHandler {
	
	String mobileNumber;
	Form successCommandForm;
	TextInput mpinField;
	
	public ActivateGprsGui(AppContext appContext, MIDlet midlet) {
		super("ActivateGprsGui", appContext, midlet);
		initialize();
	}
	
	/**
	 * A 10-character reply is read as the stored value; longer replies are shown as the failure
	 * reason, shorter ones as a general failure.
	 */
	public void onResponse(byte[] data, String[] msgs, String[] args)
	{
		String text = "";
		if (data != null && data.length > 0) {
			text = new String(data);
		}
		if ((text.length()) == 10 ) {
			
			AppState.blankAccountPadding = text;
			setRequestData("SVC=1005,"+AppState.blankAccountPadding);
			// Write failures are ignored, so the value lasts only in memory until the next start.
			try {
				RecordStoreUtil.writeRecord(16,
				    AppState.blankAccountPadding.getBytes(), true);
			      }
				    catch (Exception e)
				      {
				      }

			// Next step is MPIN entry; Continue then starts the OTP thread with this stored
			// request data.
			appContext.show(successCommandForm);

			

		} else if ((text.length()) > 10 ) {
			Alert alert = new Alert("Activation failed");
			alert.setString("GPRS activation failed.\nReason: "+text);
			alert.setType(AlertType.ERROR);
			alert.addCommand(Commands.OK);
			alert.setCommandHandler(this);
			alert.setTimeout(-2);
			appContext.show((ScreenCommandListener) alert);

		}else if ((text.length()) < 10 ) {
			Alert alert = new Alert("Activation failed");
			alert.setString("GPRS activation failed. Please try again later.");
			alert.setType(AlertType.ERROR);
			alert.addCommand(Commands.OK);
			alert.setCommandHandler(this);
			alert.setTimeout(-2);
			appContext.show((ScreenCommandListener) alert);

		}

	}

	public void onError(Exception e)
	{
		Alert alert = new Alert("Connection Failure");

		alert.setString("Unable to establish connection with server. Probable causes are " +
				"\n1. Not subscribed or blocked for GPRS service - Contact service provider. " +
				"\n2. GPRS network unavailable. " +
				"\n3. Incorrect APN settings in phone.");

		alert.setType(AlertType.ERROR);
		alert.addCommand(Commands.OK);
		alert.setCommandHandler(this);
		alert.setTimeout(-2);

		appContext.show((ScreenCommandListener) alert);

	}

	public void onComplete()
	{

		Alert alert = new Alert("Connection Failure");

		alert.setString("Unable to establish connection with server. Please try again later.");

		alert.setType(AlertType.ERROR);
		alert.addCommand(Commands.OK);
		alert.setCommandHandler(this);
		alert.setTimeout(-2);

		appContext.show((ScreenCommandListener) alert);

	}


	  /**
	   * Resets the value to ten zeros both in memory and in record 16.
	   */
	  public static void clearMobileNumber()
	  {
	    try {
	        AppState.blankAccountPadding = "0000000000";
	        RecordStoreUtil.writeRecord(16,
	          "0000000000".getBytes(), true);
	      }
	      catch (Exception e)
	      {
	      }
	  }

	  public boolean commandAction(Command c, ScreenCommandListener screen)
	  {
		  if(c.getLabel().equals("Ok"))
		  {

			  screenManager.reset();
			  return true;
		  }else if (c.getLabel().equals("Continue")){
			  
			  String mpin = mpinField.getString();
			  String mobNumber = getRequestData();
				
				// MPIN must be exactly 6 characters, though the field accepts up to 10.
				if (mpin.length() != 6 ) {

					Alert alert = new Alert("Invalid MPIN");
					alert.setString("Enter MPIN again.");
					alert.setType(AlertType.ERROR);
					alert.setTimeout(2000);
					appContext.show((ScreenCommandListener) alert);
					mpinField.setString("");
										
				}
				else{
					AppState.pendingRequestType = 1;
					
					// EncryptGui is shown before the thread starts so the wait screen is up while
					// it runs.
					screenManager.showScreen("ActivateGprsGui", "EncryptGui");
				
					OtpThread otpThread = new OtpThread(this, mpin, mobNumber);
					otpThread.start();
				
				}
				return true;
				
			}

		  return false;
	  }
	  
	  

	
	protected void initUi() {
		  successCommandForm = new Form("GPRS Activation",UiStyles.formStyle);
		  
		  successCommandForm.setInfo("GPRS activation in progress. Please enter your MPIN and press continue.");
		  
		  mpinField = new TextInput("MPIN", "", 10, 65536,
				  UiStyles.textFieldStyle);
		  
		  FieldFilter.apply(mpinField, 3);
		    successCommandForm.append(mpinField);
		    successCommandForm.addCommand(new Command("Continue", 4, 1));

		    successCommandForm.setCommandHandler(this);
		
	  }
	
	/**
	 * This screen has no own view, so a refresh goes straight back to the start.
	 */
	public void refresh() {
		screenManager.reset();
		
	}

	
	public String getRequestData() {
		return mobileNumber;
	}

	public void setRequestData(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	
	
}
