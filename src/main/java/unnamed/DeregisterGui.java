/*
 * Presents a deregistration screen and, once the user confirms, wipes the stored settings to their
 * defaults, clears the matching in-memory AppState fields and hands over to the AcceptMpinGui
 * screen with a pending request. Deregister opens the confirmation alert, Cancel from either
 * screen returns to SettingsMenuGui, and Confirm performs the reset. getValue exposes the request
 * string set during Confirm.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class DeregisterGui extends BaseGui implements CommandHandler {

    Form mainForm;

    Alert confirmAlert;

    String pendingData;

    public DeregisterGui(AppContext view, MIDlet midlet) {
        super("DeregisterMobileBanking", view, midlet);
        init();
    }

    /**
     * Dispatches by label text; Cancel is shared by the form and the alert, and any other label
     * returns false to the caller.
     */
    public boolean handleCommand(Command command, ScreenCommandListener displayable) {
        if (command.getLabel().equals("Deregister")) {
            display.setCurrent(confirmAlert);
            return true;
        } else if (command.getLabel().equals("Cancel")) {
            ScreenManager.showScreen(getName(), "SettingsMenuGui");
            return true;
        } else if (command.getLabel().equals("Confirm")) {
            try {
                // If writing the defaults throws, the later steps, including the navigation, are
                // skipped.
                RecordStoreUtil.writeDefaults();
                AppState.pendingRequestType = 7;
                resetSettings();
                setPendingData("svc=1002");
                ScreenManager.showScreen("DeregisterMobileBanking", "AcceptMpinGui");
            } catch (Exception ex) {
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the in-memory copies in step with writeDefaults: the activation code becomes ten
     * zeros and differenceKey "0", the same values written to records 16 and 17.
     */
    private void resetSettings() {
        AppState.billerNicknames = "";
        AppState.linkedAccountNumbers = "";
        AppState.linkedAccountNicknames = "";
        AppState.otherBankPayeeNicknames = "";
        AppState.otherBankPayeeAccounts = "";
        AppState.otherBankPayeeLimits = "";
        AppState.ownBankPayeeNicknames = "";
        AppState.ownBankPayeeAccounts = "";
        AppState.ownBankPayeeLimits = "";
        AppState.dematAccounts = "";
        AppState.mpinChanged = false;
        AppState.channel = "";
        AppState.differenceKey = "0";
        AppState.gprsActivationCode = "0000000000";
    }

    protected void buildUi() {
        mainForm = new Form("Deregister Account", UiStyles.formStyle);
        mainForm.addText("This service will allow you to De-register Acme Finance mobile banking. Kindly press 'De-register' to continue or press 'Cancel' to deny this transaction.");
        mainForm.addCommand(Commands.DEREGISTER);
        mainForm.addCommand(Commands.CANCEL);
        mainForm.setCommandListener(this);
        confirmAlert = new Alert("User Confirmation");
        confirmAlert.setText("Are you sure you want to De-register Acme Finance mobile banking ?\n By pressing 'Confirm' you agree that your all information will get reset.");
        confirmAlert.setListener(AlertType.WARNING);
        confirmAlert.setCommandListener(this);
        confirmAlert.setTimeout(-2);
        confirmAlert.showCommand(Commands.CONFIRM);
        confirmAlert.showCommand(Commands.CANCEL);
    }

    /**
     * The form text is fixed, so loading only shows it.
     */
    public void loadData() {
        display.setCurrent(mainForm);
    }

    public String getValue() {
        return pendingData;
    }

    public void setPendingData(String pendingData) {
        this.pendingData = pendingData;
    }

}
