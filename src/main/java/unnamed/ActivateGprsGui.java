/*
 * Drives GPRS activation from the server's reply, an MPIN prompt and a background OTP request.
 * onResponse reads the reply body as a string and branches on its length. Exactly ten characters
 * is taken as the activation code: it is saved in AppState and record 16, turned into the request
 * data, and the MPIN form is shown. Any other length shows an error alert. The form's Continue
 * command checks the MPIN and starts an OtpThread with it and the stored request data, while Ok on
 * the error alerts resets the screen stack.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class ActivateGprsGui extends BaseGui implements ResponseListener, CommandHandler {
	
	/**
	 * Holds the "SVC=1005," request built from the activation code; handleCommand reads it back
	 * through getValue and passes it to OtpThread as the mobile number argument.
	 */
	String requestData;
	Form successCommandForm;
	TextInput mpinField;
	
	public ActivateGprsGui(AppContext appContext, MIDlet midlet) {
		super("ActivateGprsGui", appContext, midlet);
		init();
	}
	
	public void onResponse(byte[] data, String[] msgs, String[] args)
	{
		String text = "";
		// Null or empty data leaves text empty, so it falls into the shorter-than-ten branch and
		// shows the generic retry alert.
		if (data != null && data.length > 0) {
			text = new String(data);
		}
		if ((text.length()) == 10 ) {
			
			AppState.gprsActivationCode = text;
			setRequestData("SVC=1005,"+AppState.gprsActivationCode);
			try {
				RecordStoreUtil.writeRecord(16,
				    AppState.gprsActivationCode.getBytes(), true);
			      }
				    catch (Exception e)
				      {
				      }

			// The MPIN form is shown only after the request data is set above, because Continue
			// reads that value.
			display.setCurrent(successCommandForm);

			

		} else if ((text.length()) > 10 ) {
			Alert alert = new Alert("Activation failed");
			alert.setText("GPRS activation failed.\nReason: "+text);
			alert.setListener(AlertType.ERROR);
			alert.showCommand(Commands.OK);
			// Ok on this alert reaches handleCommand, which resets the screen stack.
			alert.setCommandListener(this);
			alert.setTimeout(-2);
			display.setCurrent(alert);

		}else if ((text.length()) < 10 ) {
			Alert alert = new Alert("Activation failed");
			alert.setText("GPRS activation failed. Please try again later.");
			alert.setListener(AlertType.ERROR);
			alert.showCommand(Commands.OK);
			alert.setCommandListener(this);
			alert.setTimeout(-2);
			display.setCurrent(alert);

		}

	}

	public void onError(Exception e)
	{
		Alert alert = new Alert("Connection Failure");

		alert.setText("Unable to establish connection with server. Probable causes are " +
				"\n1. Not subscribed or blocked for GPRS service - Contact service provider. " +
				"\n2. GPRS network unavailable. " +
				"\n3. Incorrect APN settings in phone.");

		alert.setListener(AlertType.ERROR);
		alert.showCommand(Commands.OK);
		alert.setCommandListener(this);
		alert.setTimeout(-2);

		display.setCurrent(alert);

	}

	public void onComplete()
	{

		Alert alert = new Alert("Connection Failure");

		alert.setText("Unable to establish connection with server. Please try again later.");

		alert.setListener(AlertType.ERROR);
		alert.showCommand(Commands.OK);
		alert.setCommandListener(this);
		alert.setTimeout(-2);

		display.setCurrent(alert);

	}


	  /**
	   * Resets the activation code to ten zeros both in memory and in record 16.
	   */
	  public static void clearActivationCode()
	  {
	    try {
	        AppState.gprsActivationCode = "0000000000";
	        RecordStoreUtil.writeRecord(16,
	          "0000000000".getBytes(), true);
	      }
	      catch (Exception e)
	      {
	      }
	  }

	  /**
	   * Ok resets the screens and Continue validates the MPIN; any other label returns false so
	   * the caller can handle it.
	   */
	  public boolean handleCommand(Command c, ScreenCommandListener screen)
	  {
		  if(c.getLabel().equals("Ok"))
		  {

			  ScreenManager.reset();
			  return true;
		  }else if (c.getLabel().equals("Continue")){
			  
			  String mpin = mpinField.getString();
			  String mobNumber = getValue();
				
				// The MPIN must be exactly six characters; for example "12345" or "1234567" shows
				// the alert and clears the field, even though the field accepts up to ten.
				if (mpin.length() != 6 ) {

					Alert alert = new Alert("Invalid MPIN");
					alert.setText("Enter MPIN again.");
					alert.setListener(AlertType.ERROR);
					alert.setTimeout(2000);
					display.setCurrent(alert);
					mpinField.setString("");
										
				}
				else{
					AppState.pendingRequestType = 1;
					
					// EncryptGui is shown first, then the OtpThread runs with this screen as its
					// listener, carrying the MPIN and the stored request data.
					ScreenManager.showScreen("ActivateGprsGui", "EncryptGui");
				
					OtpThread otpThread = new OtpThread(this, mpin, mobNumber);
					otpThread.start();
				
				}
				return true;
				
			}

		  return false;
	  }
	  
	  

	
	protected void buildUi() {
		  successCommandForm = new Form("GPRS Activation",UiStyles.formStyle);
		  
		  successCommandForm.addText("GPRS activation in progress. Please enter your MPIN and press continue.");
		  
		  // The field allows ten characters, but Continue accepts only six.
		  mpinField = new TextInput("MPIN", "", 10, 65536,
				  UiStyles.textFieldStyle);
		  
		  FieldFilter.apply(mpinField, 3);
		    successCommandForm.addItem(mpinField);
		    successCommandForm.addCommand(new Command("Continue", Command.OK, 1));

		    successCommandForm.setCommandListener(this);
		
	  }
	
	/**
	 * Resets the screen stack instead of loading anything; the MPIN form is shown only from
	 * onResponse.
	 */
	public void loadData() {
		ScreenManager.reset();
		
	}

	
	public String getValue() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	
	
}
