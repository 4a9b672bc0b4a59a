/*
 * Checks a new biller entry and then either keeps its nickname on the device in record 14 or
 * builds an svc=2005 request for the MPIN screen. loadData reloads record 14 into
 * AppState.billerNicknames and clears the fields, so the duplicate-nickname check works on the
 * stored list. The choice between saving and sending is made when Ok is pressed. It is read from
 * getValue of the screen that ScreenManager.getCurrentScreen returns, and "Add" is used when that
 * screen is not a CommandHandler. A built request stays in the request field until the next screen
 * reads it through getValue.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Adds a biller, as LinkSelfAccountGui links an account: the screen it came from says "Add"
 * (send svc=2005 after the MPIN) or "Add Locally" (keep the nickname in record 14 only). From
 * the bill payment menu it adds.
 */
public class AddBiller extends BaseGui implements CommandHandler {

    Form form;
    TextInput billerNameField;
    TextInput consumerNumberField;
    TextInput nicknameField;
    Alert errorAlert;
    String request;

    public AddBiller(AppContext context, MIDlet midlet) {
        super("AddBillerGui", context, midlet);
        init();
    }

    public boolean handleCommand(Command c, ScreenCommandListener screen) {
        if (c.getLabel().equals("Ok") && screen == form) {
            // Commas become spaces because the request fields are joined with commas. For example,
            // "Power, Ltd" is sent as "Power  Ltd".
            String billerName = billerNameField.getString().trim().replace(',', ' ');
            String consumerNumber = consumerNumberField.getString().trim();
            String nickname = nicknameField.getString().trim();
            // Vector.contains compares with equals, so only an exact, case-sensitive match of an
            // existing nickname counts as used.
            Vector used = Tokenizer.splitString(AppState.billerNicknames, ';');
            String error = null;
            // The checks run in this order, and only the first failing one is reported.
            if (billerName.length() == 0 || consumerNumber.length() == 0) {
                error = "Please enter the biller name and consumer number.";
            } else if (nickname.length() < 2) {
                error = "Invalid nickname. Nickname should be atleast 2 characters long.";
            } else if (!CodeUtils.isSafe(nickname) || !CodeUtils.isSafeSubset(billerName)) {
                error = "Invalid data. Name cannot contain special characters.";
            } else if (used.contains(nickname)) {
                error = "Nickname already used for another biller. Enter a new nickname.";
            }
            // The error alert's Ok comes back here with the alert as screen, so the branch below
            // for Ok from another screen returns to the form.
            if (error != null) {
                errorAlert.setText(error);
                display.setCurrent(errorAlert);
                return true;
            }
            ListenerBase from = ScreenManager.getCurrentScreen();
            // "Add Locally" stores the nickname only. Any other value, including the fallback
            // "Add", sends the request.
            String mode = from instanceof CommandHandler ? ((CommandHandler) from).getValue() : "Add";
            if ("Add Locally".equals(mode)) {
                // The nickname is added to the in-memory list before the write. If the write
                // throws, the error is only printed and the screen still moves on with the list
                // updated.
                AppState.billerNicknames = RegisterOwnBankPayeeScreen.append(AppState.billerNicknames, nickname);
                try {
                    RecordStoreUtil.writeRecord(14, AppState.billerNicknames.getBytes(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ScreenManager.showScreen(getName(), "BillPayMenuGui");
            } else {
                // For nickname "EB", biller "Power Co" and consumer number "12345", the request is
                // "svc=2005,EB,Power Co,12345".
                request = "svc=2005," + nickname + "," + billerName + "," + consumerNumber;
                // The request screens set pendingRequestType to 1 before opening AcceptMpinGui.
                AppState.pendingRequestType = 1;
                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            }
            return true;
        } else if (c.getLabel().equals("Ok")) {
            display.setCurrent(form);
            return true;
        } else if (c.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(getName(), "BillPayMenuGui");
            return true;
        }
        return false;
    }

    protected void buildUi() {
        form = new Form("Add Biller", UiStyles.formStyle);
        billerNameField = new TextInput("Biller Name", "", 30, 0, UiStyles.textFieldStyle);
        consumerNumberField = new TextInput("Consumer Number", "", 20, 0, UiStyles.textFieldStyle);
        nicknameField = new TextInput("Nickname", "", 10, 0, UiStyles.textFieldStyle);
        form.addItem(billerNameField);
        form.addItem(consumerNumberField);
        form.addItem(nicknameField);
        form.addCommand(Commands.OK);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);

        errorAlert = BillerPaymentDetailsScreen.newErrorAlert(this);
    }

    public void loadData() {
        try {
            // If the read fails, the previous AppState.billerNicknames value is kept.
            AppState.billerNicknames = RecordStoreUtil.readRecord(14, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        billerNameField.setString("");
        consumerNumberField.setString("");
        nicknameField.setString("");
        display.setCurrent(form);
    }

    public String getValue() {
        return request;
    }
}
