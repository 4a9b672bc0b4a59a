/*
 * A login screen that takes a user ID. When no ID is stored yet, an entry of six or more
 * characters is saved to record 1 and adopted; the entry is then compared with the stored ID. A
 * match clears the retry count in record 12 and goes to ChangeMpinGui, or home if the MPIN was
 * already changed. A mismatch raises the persisted retry count, and the attempt after it reaches 3
 * restores default settings and clears the stored ID.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

public class LoginGui extends BaseGui implements CommandHandler {

    private Form form;
    private TextInput userIdField;
    private Banner logo;
    String value;

    public LoginGui(AppContext d, MIDlet m) {
        super("LoginGui", d, m);

        init();
    }

    protected void buildUi() {
        form = new Form("Login",UiStyles.formStyle);
        logo = new Banner("",CodeUtils.bannerBarImage, 3, "Northwind Money",UiStyles.bannerStyle);

        userIdField = new TextInput("User ID  ","", 10, 0,UiStyles.textFieldStyle);

        form.addItem(logo);
        form.addText("Login for Mobile Banking");

        form.addItem(userIdField);

        form.addCommand(Commands.loginCommand);
        form.addCommand(Commands.CANCEL);

        form.setCommandListener(this);
    }

    public void loadData() {
        // Cleared on each showing so an earlier entry is not reused.
        userIdField.setString("");
        display.setCurrent(form);
    }

    public boolean handleCommand(Command c, ScreenCommandListener s) {
        boolean success = false;
        if (c.getLabel().equals("Login")) {
            // Spaces are removed before the length and match checks.
            String entered_user = Tokenizer.removeSpaces(userIdField.getString());
            if (AppState.userId.equals("")) {
                // A too-short first entry shows a 2-second error and returns early, without
                // counting as a wrong attempt.
                if (entered_user.length() < 6) {
                    Alert alert = new Alert("Invalid User ID");
                    alert.setText("Invalid User ID. Please enter a valid ID.");
                    alert.setListener(AlertType.ERROR);
                    alert.setTimeout(2000);
                    display.setCurrent(alert);
                    return true;
                } else {
                // If the write fails the ID is not adopted, so the match check below fails and
                // counts as a wrong attempt.
                try {
                    RecordStoreUtil.writeRecord(1, entered_user.getBytes(), true);
                    AppState.userId = entered_user;
                } catch(Exception e) {
                    e.printStackTrace();
                }
                  }
    }

            if (!entered_user.equals("") && AppState.userId.equals(entered_user)) {
                try {
                    AppState.retryCount = 0;
                    RecordStoreUtil.writeRecord(12, ("" + AppState.retryCount).getBytes(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!AppState.mpinChanged) {
                    ScreenManager.showScreen(this.getName(),
                                       "ChangeMpinGui");
                } else {
                    ScreenManager.reset();
                }
            } else {
                    Alert alert1 = new Alert("Invalid User ID");
                    alert1.setListener(AlertType.ERROR);
                    alert1.setTimeout(4000);
                    try {
                        // Trace from 0: successive wrong entries report 3, 2 and 1 attempts left
                        // and raise the count to 1, 2 and 3; the next wrong entry finds 3 and
                        // resets.
                        if (AppState.retryCount == 3) {
                            AppState.differenceKey = "0";
                            AppState.differenceKeySign = "";
                            // Defaults are written and then reloaded, and the difference key is
                            // stored as "0" in record 17.
                            RecordStoreUtil.writeDefaults();
                            RecordStoreUtil.loadSettings();
                            alert1.setText("Application has been reset.");
                            AppState.retryCount = 0;
                            AppState.userId = "";

                            RecordStoreUtil.writeRecord(12, ("" + AppState.retryCount).getBytes(), false);
                            RecordStoreUtil.writeRecord(17, AppState.differenceKey.getBytes(), false);
                        } else {
                            alert1.setText("Invalid User ID. Please enter a valid ID. Application will be reset after more " + (3 - AppState.retryCount) + " wrong attempts.");
                            AppState.retryCount++;
                            RecordStoreUtil.writeRecord(12, ("" + AppState.retryCount).getBytes(), false);
                        }
                        userIdField.setString("");
                        display.setCurrent(alert1);
                    } catch (RecordStoreException e) {
                        e.printStackTrace();
                    }
                }
            // Any Login attempt counts as handled; other labels, Cancel included, return false.
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    public String getValue() {
        return value;
    }
}
