/*
 * One screen class serves five modes, chosen by AppState.activeScreen: feedback (1), refer a
 * friend (2), difference-key sync (3), a forgot-MPIN confirmation (4) and a version check (5).
 * buildUi creates only the widgets for the current mode, plus a shared "Cannot Continue" alert.
 * loadData then resets those widgets and shows the form or the alert. handleCommand validates the
 * input, stores a request string in payload, sets AppState.pendingRequestType and switches to
 * "SendToGui". Because loadData and handleCommand use fields that only the matching mode's build
 * creates, activeScreen must keep the value it had when buildUi ran.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class CommonGuiScreen extends BaseGui implements CommandHandler {
  Form mainForm;
  Alert cannotContinueAlert;
  Alert confirmAlert;
  Banner header;
  TextBoxItem feedbackBox;
  TextInput feedbackField;
  TextInput mobileField;
  TextInput keyField;
  OptionGroup keyChoice;
  /**
   * Request text built by the last command, read back through getValue.
   */
  String payload;

  public CommonGuiScreen(AppContext context, MIDlet midletRef) {
    super("CommonGui", context, midletRef);
    this.init();
  }

  public boolean handleCommand(Command command, ScreenCommandListener screen) {
    // Commands are told apart by label text alone, so a command's label must match the strings
    // tested below exactly.
    String cmd = command.getLabel();
    if (cmd.equals("Cancel")) {
      ScreenManager.reset();
      return true;
    }

    // && binds tighter than ||, so this branch is entered by Ok on the main form or by any command
    // whose source is feedbackBox.
    if (cmd.equals("Ok") && screen.equals(this.mainForm) || screen.equals(this.feedbackBox)) {
      switch (AppState.activeScreen) {
        case 1: {
          // The text is trimmed first, so input made only of spaces counts as empty and triggers
          // the alert.
          String feedback = this.feedbackField.getString().trim();
          if (feedback.length() == 0) {
            this.cannotContinueAlert.setText("Please enter your feedback for Northwind Pocket Finance application.");
            this.feedbackField.setString("");
            this.display.setCurrent(this.cannotContinueAlert);
            break;
          }

          AppState.pendingRequestType = 0;
          // With user ID "A1" and feedback "Nice" this gives "MBSFBK A1,Nice".
          this.setPayload("MBSFBK " + AppState.userId + "," + feedback);
          ScreenManager.showScreen(this.getName(), "SendToGui");
          break;
        }
        case 2: {
          String mobileNumber = this.mobileField.getString();
          // Exactly 10 characters are required; any other length clears the field and shows the
          // alert.
          if (mobileNumber.length() != 10) {
            this.cannotContinueAlert.setText("Please check the mobile number.");
            this.mobileField.setString("");
            this.display.setCurrent(this.cannotContinueAlert);
            break;
          }

          AppState.pendingRequestType = 0;
          // For example, the number 0123456789 gives the payload "MBSRFR V0122 0123456789".
          this.setPayload("MBSRFR V0122 " + mobileNumber);
          ScreenManager.showScreen(this.getName(), "SendToGui");
          break;
        }
        case 3: {
          // Label of the selected option, "+" or "-", as inserted in buildUi.
          String type = this.keyChoice.getString(this.keyChoice.getSelectedIndex());
          boolean valid = true;
          if (this.keyField.getString().equals("") && valid) {
            this.cannotContinueAlert.setText("Please enter the key.");
            this.keyField.setString("");
            valid = false;
          }

          if (valid) {
            // The trimmed key and its sign are stored in AppState first and then persisted: the
            // sign goes to record 20 and the key to record 17.
            AppState.differenceKey = this.keyField.getString().trim();
            AppState.differenceKeySign = type;

            // Any exception from storing is ignored, so the screen still resets and AppState keeps
            // the new values even if they were not saved.
            try {
              RecordStoreUtil.writeRecord(20, AppState.differenceKeySign.getBytes(), false);
              RecordStoreUtil.writeRecord(17, AppState.differenceKey.getBytes(), false);
            } catch (Exception e) {
            }

            ScreenManager.reset();
            break;
          }

          this.display.setCurrent(this.cannotContinueAlert);
          break;
        }
        default:
          break;
      }

      return true;
    }

    if (cmd.equals("Update")) {
      AppState.pendingRequestType = 0;
      // The version sent here is the same 1.2.2 that mode 5 shows in its text.
      this.setPayload("MBSENQ APPVER,1.2.2");
      ScreenManager.showScreen(this.getName(), "SendToGui");
      return true;
    }

    if (cmd.equals("Confirm")) {
      // The forgot-MPIN confirmation sends an empty payload with request type 6, where the other
      // requests use 0.
      this.setPayload("");
      AppState.pendingRequestType = 6;
      ScreenManager.showScreen(this.getName(), "SendToGui");
      return true;
    }

    // Returns to the input screen the alert interrupted: the form.
    if (cmd.equals("Ok") && screen.equals(this.cannotContinueAlert)) {
      if (AppState.activeScreen == 1) {
        this.display.setCurrent(this.mainForm);
      } else {
        this.display.setCurrent(this.mainForm);
      }

      return true;
    }

    if (cmd.equals("Get Key")) {
      AppState.pendingRequestType = 0;
      // The enquiry carries the current shifted timestamp after the "TSTMP," prefix.
      this.setPayload("MBSENQ TSTMP," + CodeUtils.currentShiftedTimestamp());
      ScreenManager.showScreen(this.getName(), "SendToGui");
      return true;
    }

    // Commands not recognised here return false, so the caller can handle them.
    return false;
  }

  protected void buildUi() {
    // The form and banner are built for every mode, even mode 4, which shows only its alert.
    this.mainForm = new Form("Northwind Pocket Finance", UiStyles.formStyle);
    this.header = new Banner("", CodeUtils.bannerBarImage, 3, "Northwind Pocket Finance", UiStyles.bannerStyle);
    this.mainForm.addItem(this.header);
    switch (AppState.activeScreen) {
      case 1:
        // Feedback is limited to 140 characters and starts as a single space; loadData clears it
        // to "" before the form is shown.
        this.feedbackField = new TextInput("Feedback", " ", 140, 0, UiStyles.textFieldStyle);
        this.mainForm.addItem(this.feedbackField);
        this.mainForm.addCommand(Commands.CANCEL);
        this.mainForm.addCommand(Commands.OK);
        this.mainForm.setCommandListener(this);
        break;
      case 2:
        this.mainForm.addText("Refer a friend to use Northwind Pocket Finance. Just enter your friends mobile number here.");
        this.mobileField = new TextInput("Mobile Number", "", 10, 3, UiStyles.textFieldStyle);
        this.mainForm.addItem(this.mobileField);
        this.mainForm.addCommand(Commands.CANCEL);
        this.mainForm.addCommand(Commands.OK);
        this.mainForm.setCommandListener(this);
        break;
      case 3:
        this.mainForm.addText("Synchronize Application");
        this.mainForm.addText("To synchronize the application please select options->Get Key. You will get a key value in response, please set the value in the box below and select options->Ok to save it.");
        this.keyField = new TextInput("Enter Key", "", 10, 2, UiStyles.textFieldStyle);
        // Choice type 4 makes OptionGroup a collapsed drop-down that shows one summary row until
        // it is opened.
        this.keyChoice = new OptionGroup("Select difference key", 4, UiStyles.choiceGroupStyle);
        // "+" must stay at index 0 and "-" at index 1, because loadData picks the index from the
        // stored sign.
        this.keyChoice.insert(0, "+", null, UiStyles.choiceItemStyle);
        this.keyChoice.insert(1, "-", null, UiStyles.choiceItemStyle);
        FieldFilter.apply(this.keyField, 3);
        this.mainForm.addItem(this.keyChoice);
        this.mainForm.addItem(this.keyField);
        this.mainForm.addCommand(Commands.CANCEL);
        this.mainForm.addCommand(Commands.OK);
        this.mainForm.addCommand(Commands.GET_KEY);
        this.mainForm.setCommandListener(this);
        break;
      case 4:
        this.confirmAlert = new Alert("User Confirmation");
        this.confirmAlert.setText("Are you sure you want to send a request for forgot MPIN. Kindly press 'Confirm' to send.");
        this.confirmAlert.setListener(AlertType.WARNING);
        this.confirmAlert.setTimeout(-2);
        this.confirmAlert.showCommand(Commands.CONFIRM);
        this.confirmAlert.showCommand(Commands.OK);
        this.confirmAlert.setCommandListener(this);
        break;
      case 5:
        this.mainForm.addText("You are currently using 1.2.2 version of Northwind Pocket Finance Application. Kindly press Update key to check for latest update.");
        // This command is created here rather than taken from Commands, and handleCommand matches
        // it by its "Update" label.
        this.mainForm.addCommand(new Command("Update", Command.OK, 1));
        this.mainForm.addCommand(Commands.OK);
        this.mainForm.setCommandListener(this);
        break;
      default:
        break;
    }

    // The alert is built after the switch, so every mode has it; its Ok returns to mainForm.
    this.cannotContinueAlert = new Alert("Cannot Continue Transaction");
    this.cannotContinueAlert.setListener(AlertType.FAILURE);
    this.cannotContinueAlert.setCommandListener(this);
    this.cannotContinueAlert.setTimeout(-2);
    this.cannotContinueAlert.showCommand(Commands.OK);
    this.cannotContinueAlert.setText("");
  }

  public void loadData() {
    switch (AppState.activeScreen) {
      case 1:
        this.feedbackField.setString("");
        this.display.setCurrent(this.mainForm);
        break;
      case 2:
        this.mobileField.setString("");
        this.display.setCurrent(this.mainForm);
        break;
      case 3:
        // A stored sign of "" or "+" selects index 0 ("+"), and any other value selects index 1.
        // For example, "-" gives index 1.
        if (!AppState.differenceKeySign.equals("") && !AppState.differenceKeySign.equals("+")) {
          this.keyChoice.setSelectedIndex(1, true);
        } else {
          this.keyChoice.setSelectedIndex(0, true);
        }

        // The saved key is restored into the field, so reopening the screen shows the last value
        // entered.
        this.keyField.setString(AppState.differenceKey);
        this.display.setCurrent(this.mainForm);
        break;
      case 4:
        this.display.setCurrent(this.confirmAlert);
        break;
      case 5:
        this.display.setCurrent(this.mainForm);
        break;
      default:
    }

  }

  public String getValue() {
    return this.payload;
  }

  public void setPayload(String payload) {
    this.payload = payload;
  }
}
