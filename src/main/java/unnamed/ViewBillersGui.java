/*
 * Lists the user's saved biller nicknames and handles adding, fetching and deleting billers.
 * loadData reads the nicknames from record 14 into a single-choice group on the main form. A
 * Delete or Delete Locally item command records the selected nickname and mode, then shows a
 * confirmation dialog; handleCommand's "Yes" branch then removes the entry from
 * AppState.billerNicknames. A local delete then writes the list back to record 14, while the other
 * path builds a request and goes to the MPIN screen. Outgoing requests are kept through
 * setRequestData and read back by getValue.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class ViewBillersGui extends BaseGui implements CommandHandler, ItemListener {
    Form mainScreen;
    OptionGroup billersList;
    String request;
    /**
     * Set in onItemCommand and read when "Yes" builds the delete request.
     */
    String selectedNickname;
    Alert confirmDialog;
    /**
     * Chooses, on "Yes", between rewriting the local record and sending a request.
     */
    boolean deleteLocally;

    public ViewBillersGui(AppContext appContext, MIDlet midlet) {
        super("ViewBillersGui", appContext, midlet);
        deleteLocally = false;
        init();
    }

    /**
     * Commands are matched by their label text, so renaming a command's label changes which branch
     * runs.
     */
    public boolean handleCommand(Command command, ScreenCommandListener screen) {
        // "Add" and "Add Locally" open the same screen. The only difference between them is the
        // request set here.
        if (command.getLabel().equals("Add")) {
            setRequestData("Add");
            ScreenManager.showScreen(getName(), "AddBillerGui");
            return true;
        } else if (command.getLabel().equals("Add Locally")) {
            setRequestData("Add Locally");
            ScreenManager.showScreen(getName(), "AddBillerGui");
            return true;
        } else if (command.getLabel().equals("Back")) {
            ScreenManager.showScreen(getName(), "BillPayMenuGui");
            return true;
        } else if (command.getLabel().equals("Fetch My Billers")) {
            // The AppState fields and the request are set before AcceptMpinGui is shown, so the next
            // screen sees them at once.
            AppState.pendingRequestType = 1;
            AppState.selectedIndex = 4;
            setRequestData("svc=6001");
            ScreenManager.showScreen(getName(), "AcceptMpinGui");
            return true;
        } else if (command.getLabel().equals("Yes")) {
            // The entry leaves the in-memory list on both paths, before the record write or the
            // MPIN step.
            removeBillerAt();
            if (deleteLocally) {
                try {
                    // If the write fails, the exception is dropped and the screen change after it
                    // is skipped.
                    RecordStoreUtil.writeRecord(14, AppState.billerNicknames.getBytes(), false);
                    ScreenManager.showScreen(getName(), "BillPayMenuGui");
                } catch (Exception e) {
                }
            } else {
                setRequestData("svc=2006," + selectedNickname);
                AppState.pendingRequestType = 1;
                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            }
            return true;
        }
        boolean handled;
        // Cancel returns from the dialog to the list; any other unknown label returns false as
        // unhandled.
        if (!command.getLabel().equals("Cancel")) {
            handled = false;
        } else {
            handled = true;
            display.setCurrent(mainScreen);
        }
        return handled;
    }

    protected void buildUi() {
        mainScreen = new Form("Acme Mobile Banking", UiStyles.formStyle);
        billersList = new OptionGroup("Billers", 1, UiStyles.choiceGroupStyle);
        billersList.itemChanged(1);
        mainScreen.addCommand(Commands.ADD);
        mainScreen.addCommand(Commands.ADD_LOCALLY);
        mainScreen.addCommand(Commands.BACK);
        billersList.addCommand(Commands.DELETE);
        billersList.addCommand(Commands.DELETE_LOCALLY);
        mainScreen.addCommand(new Command("Fetch My Billers", Command.OK, 6));

        // Confirmation dialog shown before a biller is deleted
        confirmDialog = new Alert("Confirmation");
        confirmDialog.setListener(AlertType.WARNING);
        confirmDialog.setCommandListener(this);
        confirmDialog.setTimeout(-2);
        confirmDialog.showCommand(Commands.YES);
        confirmDialog.showCommand(Commands.CANCEL);
        confirmDialog.setText("");
        mainScreen.setCommandListener(this);
        billersList.setListener(this);
    }

    /**
     * Clearing the form first keeps repeated loads from stacking items; any failure while reading
     * still ends with the main form shown.
     */
    public void loadData() {
        mainScreen.clearItems();
        String empty = "";
        try {
            // Record 14 holds the biller nicknames separated by ';'
            AppState.billerNicknames = RecordStoreUtil.readRecord(14, false);
            // An empty record shows a text line instead of the list.
            if (!AppState.billerNicknames.equals(empty)) {
                Vector billers = Tokenizer.splitString(AppState.billerNicknames, ';');
                // The list is reset before inserting, so its positions match the token order,
                // which removeBillerAt relies on.
                billersList.reset();
                int i = 0;
                while (i < billers.size()) {
                    billersList.insert(i, (String) billers.elementAt(i), null, UiStyles.choiceItemStyle);
                    i++;
                }
                if (billers.size() > 0) {
                    mainScreen.addItem(billersList);
                    billersList.setSelectedIndex(0, true);
                }
            } else {
                mainScreen.addText("No billers registered.");
            }
        } catch (Exception e) {
        }
        display.setCurrent(mainScreen);
    }

    /**
     * Only the biller list's own Delete commands are handled here; every other command is passed
     * to handleCommand with the main form.
     */
    public void onItemCommand(Command command, Item item) {
        if (item.getLabel().equals(billersList.getLabel())) {
            if (command.getLabel().equals("Delete")) {
                deleteLocally = false;
                selectedNickname = billersList.getString(billersList.getSelectedIndex());
                confirmDialog.setText("Are you sure you want to delete biller with nickname '" + selectedNickname + "' ?");
                display.setCurrent(confirmDialog);
            } else if (command.getLabel().equals("Delete Locally")) {
                deleteLocally = true;
                selectedNickname = billersList.getString(billersList.getSelectedIndex());
                confirmDialog.setText("Are you sure you want to delete biller with nickname '" + selectedNickname + "' ? Locally deleting the biller will not inform the bank about it.");
                display.setCurrent(confirmDialog);
            } else {
                handleCommand(command, mainScreen);
            }
        } else {
            handleCommand(command, mainScreen);
        }
    }

    /**
     * Removes the entry at the list's selected position from the ';'-separated string, which works
     * because loadData inserted the tokens in order.
     */
    private void removeBillerAt() {
        int index;
        index = billersList.getSelectedIndex();
        AppState.billerNicknames = CodeUtils.removeListItemAt(AppState.billerNicknames, index);
    }

    /**
     * Returns the last request stored by setRequestData, such as "svc=6001" or "Add".
     */
    public String getValue() {
        return request;
    }

    public void setRequestData(String request) {
        this.request = request;
    }
}
