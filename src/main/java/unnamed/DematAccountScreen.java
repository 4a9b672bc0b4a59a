/*
 * Runs the demat account menu. It keeps the user's demat numbers in one ';'-separated string in
 * AppState and in record store 19, and offers portfolio, booklet, bill statement, last-five,
 * transaction status, add and delete services. Each server service builds a request string, stores
 * it through setRequestData, sets AppState.pendingRequestType to 9 and moves to the MPIN screen.
 * The local add and delete actions write record 19 instead and return to the main screen. loadData
 * must run before any command is handled, because it creates dematList, which the handlers and
 * refreshAccountChoices use.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class DematAccountScreen extends BaseGui implements CommandHandler
{
    Form screen;
    Banner header;
    Alert errorAlert;
    Alert confirmAlert;
    String request;

    Command portfolioCommand;
    Command bookletCommand;
    Command billStmtCommand;
    Command lastFiveCommand;
    Command txnStatusCommand;
    Command addDematCommand;
    Command deleteDematCommand;
    Command addLocallyCommand;
    Command deleteLocallyCommand;
    Command sendCommand;
    Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    Command backCommand = new Command("Back", Command.BACK, 1);
    Command addCommand = new Command("Add", Command.OK, 1);

    /**
     * Chooses what the Add command does: true saves the new number only on the device, and false
     * sends a 1005 request through the MPIN screen.
     */
    boolean localOnly = false;
    /**
     * Records which form the shared "send" command belongs to: 1 is the booklet form and 2 is the
     * transaction status form. It is static, so every instance shares it.
     */
    static int pendingAction = 0;

    final String addDematPrompt = "Add new DEMAT Account";
    /**
     * When the link list shows this label, the Add request carries an empty link field instead of
     * an account number.
     */
    final String primaryAccountLabel = "primary account";
    /**
     * Index 0 is always the "Select a Demat Account" placeholder. Real numbers start at index 1,
     * or index 1 holds "No DEMAT Accounts Added" when the list is empty.
     */
    OptionGroup dematList;
    OptionGroup linkAccountList;
    TextInput dematNumberField;
    TextInput bookletQuantityField;
    TextInput formSlipField;

    /**
     * buildUi adds these commands to the form, so they must exist before init() runs.
     */
    public DematAccountScreen(AppContext a, MIDlet m)
    {
        super("DmatAcntGui", a, m);
        portfolioCommand = new Command("Portfolio Value", Command.OK, 2);
        bookletCommand = new Command("Booklet Request", Command.OK, 3);
        billStmtCommand = new Command("Bill Stmt", Command.OK, 4); 
        lastFiveCommand = new Command("Last Five Transaction", Command.OK, 5);
        txnStatusCommand = new Command("Transaction Status Enquiry", Command.OK, 6);
        addDematCommand = new Command("Add Demat Account", Command.OK, 7);
        deleteDematCommand = new Command("Delete Demat Account", Command.OK, 8);
        addLocallyCommand = new Command("Add DematAccount Locally", Command.OK, 8);
        deleteLocallyCommand = new Command("Delete DematAccount Locally", Command.OK, 8);
        sendCommand = new Command("send", Command.OK, 1);
        init();
    }

    public boolean handleCommand(Command c, ScreenCommandListener d)
    {
        int curIndex;

        // Commands are told apart only by their label text, so a changed label in buildUi or on an
        // alert also has to change here.
        if (c.getLabel().equals("Cancel"))
        {
            ScreenManager.reset();
            return true;
        }
        else if (c.getLabel().equals("Back"))
        {
            // Rebuilds the main menu after a sub-form. It re-adds the seven service commands and
            // Cancel, but not the two local-only commands.
            screen.clearItems();
            screen.removeCommand(backCommand);
            screen.removeCommand(addCommand);
            screen.removeCommand(sendCommand);
            screen.addCommand(portfolioCommand);
            screen.addCommand(bookletCommand);
            screen.addCommand(billStmtCommand);
            screen.addCommand(lastFiveCommand);
            screen.addCommand(txnStatusCommand);
            screen.addCommand(addDematCommand);
            screen.addCommand(deleteDematCommand);
            screen.addCommand(cancelCommand);
            screen.addItem(header);
            loadAccounts();
            refreshAccountChoices();
            // The choice list is repopulated from the record store, so the selection goes back to
            // the placeholder.
            dematList.setSelectedIndex(0, true);
            screen.addItem(dematList);
            return true;
        }
        else if (c.getLabel().equals("Add"))
        {
            boolean proceed = true;
            // The checks run in a fixed order and only the first failing one sets the alert text.
            // The order is: link choice, blank number, special characters, then duplicate.
            String accountNumber = dematNumberField.getString().trim();
            // The duplicate check compares the trimmed input with every stored entry after
            // splitting on ';'.
            Vector numbers = Tokenizer.splitString(AppState.dematAccounts, ';');
            // Index 0 of the link list is the "Select Account" placeholder.
            if(linkAccountList.getSelectedIndex() == 0)
            {
                errorAlert.setText("Please select an account to link with Demat account.");
                proceed = false;
            }
            else if(accountNumber.equals(""))
            {
                errorAlert.setText("Demat account number cannot be left blank. Kindly enter correct account number.");
                dematNumberField.setString("");
                proceed = false;
            }
            else if(!CodeUtils.isSafe(accountNumber))
            {
                errorAlert.setText("Demat account number cannot contain special characters.");
                dematNumberField.setString("");
                proceed = false;
            }
            else if(numbers.contains(accountNumber))
            {
                String message = "Demat account number '" + accountNumber + "' is already been registered. Please enter different account number.";
                errorAlert.setText(message);
                dematNumberField.setString("");
                proceed = false;
            }

            if(proceed)
            {
                // The in-memory list gains the number here, before the local save or the MPIN
                // step. For example, "A1" plus "B2" becomes "A1;B2".
                if(AppState.dematAccounts.equals(""))
                {
                    AppState.dematAccounts = accountNumber;
                }
                else
                {
                    AppState.dematAccounts = AppState.dematAccounts + ";" + accountNumber;
                }

                // In local mode the number goes straight to record 19 and the mode flag resets, so
                // the next Add uses the server path unless "Add DematAccount Locally" is chosen
                // again.
                if(isLocalOnly())
                {
                    saveDematAccounts();
                    localOnly = false;
                    ScreenManager.showScreen(getName(), "MainGui");
                }
                else
                {
                    // For example, number 1234 linked to 5678 gives "svc=1005,1234,5678", while
                    // the primary account label gives "svc=1005,1234,".
                    StringBuffer buffer = new StringBuffer("svc=1005,");
                    buffer.append("" + accountNumber + "").append(",");
                    if (linkAccountList.getString(linkAccountList.getSelectedIndex()).equals(primaryAccountLabel))
                    {
                        buffer.append("");
                    }
                    else
                    {
                        buffer.append("" + linkAccountList.getString(linkAccountList.getSelectedIndex()) + "");
                    }
                    // Type 9 marks the pending request as a demat service for the MPIN screen.
                    AppState.pendingRequestType = 9;
                    setRequestData(buffer.toString());
                    ScreenManager.showScreen(getName(), "AcceptMpinGui");
                }
            }
            else
            {
                display.setCurrent(errorAlert);
            }
            return true;
        }
        else if (c.getLabel().equals("send"))
        {
            // One "send" command serves two forms, and pendingAction decides which request is
            // built.
            if (pendingAction == 1)
            {
                boolean proceed = true;
                // Rejects both the placeholder and the empty-list row, so only a real number
                // reaches the request.
                if(dematList.getSelectedIndex() == 0 || dematList.getString(dematList.getSelectedIndex()).equals("No DEMAT Accounts Added"))
                {
                    errorAlert.setText("Please select a Demat account.");
                    proceed = false;
                }
                else if(bookletQuantityField.getString().length() < 1)
                {
                    errorAlert.setText("Booklet Quantity cannot be left blank. Please enter some value.");
                    proceed = false;
                }

                if(proceed)
                {
                    // For example, demat 1234 and quantity 5 give "svc=7001,DISREQ,1234,5".
                    StringBuffer buffer = new StringBuffer("svc=7001,DISREQ,");
                    buffer.append("" + dematList.getString(dematList.getSelectedIndex()) + "").append(",");
                    buffer.append("" + bookletQuantityField.getString().trim() + "");
                    AppState.pendingRequestType = 9;
                    setRequestData(buffer.toString());
                    ScreenManager.showScreen(getName(), "AcceptMpinGui");
                }
                else
                {
                    display.setCurrent(errorAlert);
                }
            }
            else if (pendingAction == 2)
            {
                boolean proceed = true;
                // The slip number is trimmed before it is checked and sent, so surrounding spaces
                // never reach the server.
                String formSlipNumber = formSlipField.getString().trim();
                if(formSlipNumber.length() < 1)
                {
                    errorAlert.setText("Form/Slip number cannot be left blank.");
                    proceed = false;
                }
                else if(proceed && !CodeUtils.isSafe(formSlipNumber))
                {
                    errorAlert.setText("Form/Slip number cannot contain special characters.");
                    proceed = false;
                }
                if(proceed && dematList.getSelectedIndex() == 0 || dematList.getString(dematList.getSelectedIndex()).equals("No DEMAT Accounts Added"))
                {
                    errorAlert.setText("Please select a demat account.");
                    proceed = false;
                }

                if(proceed)
                {
                    AppState.pendingRequestType = 9;
                    // For example, demat 1234 and slip 77 give "svc=7001,TXNSTAT,1234,77".
                    StringBuffer buffer = new StringBuffer("svc=7001,TXNSTAT,");
                    buffer.append("" + dematList.getString(dematList.getSelectedIndex()) + "").append(",");
                    buffer.append("" + formSlipNumber + "");
                    setRequestData(buffer.toString());
                    ScreenManager.showScreen(getName(), "AcceptMpinGui");
                }
                else
                {
                    display.setCurrent(errorAlert);
                }
            }
            return true;
        }
        else if (c.getLabel().equals("Booklet Request"))
        {
            // The action is recorded before the form is shown, so the later "send" builds a
            // booklet request.
            pendingAction = 1;
            showBookletForm();
            return true;
        }
        else if (c.getLabel().equals("Bill Stmt"))
        {
            // The bill statement, last-five and portfolio services share one pattern: validate the
            // selection, then send "svc=7001,<code>,<number>".
            if(dematList.getSelectedIndex() == 0 || dematList.getString(dematList.getSelectedIndex()).equals("No DEMAT Accounts Added"))
            {
                errorAlert.setText("Please select a Demat account.");
                display.setCurrent(errorAlert);
            }
            else
            {
                AppState.pendingRequestType = 9;
                setRequestData("svc=7001,billstat," + dematList.getString(dematList.getSelectedIndex()));
                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            }
            return true;
        }
        else if (c.getLabel().equals("Last Five Transaction"))
        {
            if(dematList.getSelectedIndex() == 0 || dematList.getString(dematList.getSelectedIndex()).equals("No DEMAT Accounts Added"))
            {
                errorAlert.setText("Please select a Demat account.");
                display.setCurrent(errorAlert);
            }
            else
            {
                AppState.pendingRequestType = 9;
                setRequestData("svc=7001,5TS," + dematList.getString(dematList.getSelectedIndex()));
                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            }
            return true;
        }
        else if (c.getLabel().equals("Transaction Status Enquiry"))
        {
            pendingAction = 2;
            showTxnStatusForm();
        }
        else if (c.getLabel().equals("Delete Demat Account"))
        {
            if(dematList.getSelectedIndex() == 0 || dematList.getString(dematList.getSelectedIndex()).equals("No DEMAT Accounts Added"))
            {
                errorAlert.setText("Please select a demat account.");
                display.setCurrent(errorAlert);
                return true;
            }
            else
            {
                // Subtracting one skips the placeholder. Selection 2 maps to entry 1 of the
                // ';'-separated list.
                curIndex = dematList.getSelectedIndex() - 1;
                // The entry leaves the in-memory list before the user confirms. The choice list is
                // not refreshed, so getString(curIndex + 1) below still shows the number being
                // deleted.
                AppState.dematAccounts = CodeUtils.removeListItemAt(AppState.dematAccounts, curIndex);
                AppState.pendingRequestType = 9;
                setRequestData("svc=1006," + dematList.getString(dematList.getSelectedIndex()));
                confirmAlert.setText("Demat account number " + dematList.getString(curIndex + 1) + " will be deleted. Kindly press Accept button to continue.");
                display.setCurrent(confirmAlert);
                return true;
            }
        }
        else if (c.getLabel().equals("Accept"))
        {
            // The 1006 request was already stored when the delete confirmation opened, so
            // accepting only moves on to MPIN entry.
            ScreenManager.showScreen(getName(), "AcceptMpinGui");
        }
        else if (c.getLabel().equals("Ok"))
        {
            // Returns from the error alert to the same form with its entered values kept.
            display.setCurrent(screen);
            return true;
        }
        else if (c.getLabel().equals("Add Demat Account"))
        {
            // The form is shown first, then the flag is set, so the Add handler sees the mode
            // chosen here.
            showAddDematForm();
            localOnly = false;
            return true;
        }
        else if (c.getLabel().equals("Portfolio Value"))
        {
            if(dematList.getSelectedIndex() == 0 || dematList.getString(dematList.getSelectedIndex()).equals("No DEMAT Accounts Added"))
            {
                errorAlert.setText("Please select a Demat account.");
                display.setCurrent(errorAlert);
            }
            else
            {
                AppState.pendingRequestType = 9;
                setRequestData("svc=7001,PV," + dematList.getString(dematList.getSelectedIndex()));
                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            }
            return true;
        }
        else if (c.getLabel().equals("Add DematAccount Locally"))
        {
            showAddDematForm();
            localOnly = true;
            return true;
        }
        else if (c.getLabel().equals("Delete DematAccount Locally"))
        {
            if(dematList.getSelectedIndex() == 0 || dematList.getString(dematList.getSelectedIndex()).equals("No DEMAT Accounts Added"))
            {
                errorAlert.setText("Please select a demat account.");
                display.setCurrent(errorAlert);
            }
            else
            {
                // Same index mapping as the server delete, but the shorter list is written to
                // record 19 at once and no request is built.
                curIndex = dematList.getSelectedIndex() - 1;
                AppState.dematAccounts = CodeUtils.removeListItemAt(AppState.dematAccounts, curIndex);
                saveDematAccounts();
                localOnly = false;
                ScreenManager.showScreen(getName(), "MainGui");
                return true;
            }
        }
        return false;
    }

    private void showTxnStatusForm()
    {
        loadAccounts();
        // refreshAccountChoices empties the list, so the current selection is saved first and
        // restored after the rebuild.
        int v = dematList.getSelectedIndex();
        screen.clearItems();
        refreshAccountChoices();
        screen.removeCommand(addDematCommand);
        screen.removeCommand(deleteDematCommand);
        screen.removeCommand(portfolioCommand);
        screen.removeCommand(bookletCommand);
        screen.removeCommand(billStmtCommand);
        screen.removeCommand(addCommand);
        screen.removeCommand(txnStatusCommand);
        screen.removeCommand(cancelCommand);
        screen.removeCommand(lastFiveCommand);
        screen.addCommand(sendCommand);
        screen.addCommand(backCommand);
        dematList.setSelectedIndex(v, true);
        screen.addItem(dematList);
        formSlipField.setString("");
        screen.addItem(formSlipField);
    }

    private void showBookletForm()
    {
        loadAccounts();
        int v = dematList.getSelectedIndex();
        screen.clearItems();
        refreshAccountChoices();
        screen.removeCommand(addDematCommand);
        screen.removeCommand(deleteDematCommand);
        screen.removeCommand(portfolioCommand);
        screen.removeCommand(bookletCommand);
        screen.removeCommand(billStmtCommand);
        screen.removeCommand(addCommand);
        screen.removeCommand(txnStatusCommand);
        screen.removeCommand(cancelCommand);
        screen.removeCommand(lastFiveCommand);
        screen.addCommand(sendCommand);
        screen.addCommand(backCommand);
        dematList.setSelectedIndex(v, true);
        screen.addItem(dematList);
        bookletQuantityField.setString("");
        screen.addItem(bookletQuantityField);
    }
    
    /**
     * Reloads the demat list from record 19 and the linked account numbers from record 11. On any
     * exception it prints the trace and keeps the earlier AppState values.
     */
    private void loadAccounts()
    {
        try
        {
            AppState.dematAccounts = RecordStoreUtil.readRecord(19, true);
            AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11, false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void showAddDematForm()
    {
        screen.clearItems();
        loadAccounts();
        Vector accounts = Tokenizer.splitString(AppState.linkedAccountNumbers, ';');
        linkAccountList.deleteAll();
        // Index 0 is the placeholder that the Add handler rejects, so real choices start at 1.
        linkAccountList.insert(0, "Select Account" , null, UiStyles.choiceItemStyle);
        if(AppState.linkedAccountNumbers.equals(""))
        {
            // With no linked accounts stored, the only real choice is the primary account label,
            // which sends an empty link field.
            linkAccountList.insert(1, primaryAccountLabel, null, UiStyles.choiceItemStyle);
        }
        else
        {
            for(int i=0; i<accounts.size(); i++)
            {
                linkAccountList.insert(i+1, (String)accounts.elementAt(i), null, UiStyles.choiceItemStyle);
            }
        }
        dematNumberField.setString("");
        screen.addItem(dematNumberField);
        linkAccountList.setSelectedIndex(0, true);
        screen.addItem(linkAccountList);
        screen.removeCommand(addDematCommand);
        screen.removeCommand(deleteDematCommand);
        screen.removeCommand(portfolioCommand);
        screen.removeCommand(bookletCommand);
        screen.removeCommand(billStmtCommand);
        screen.removeCommand(cancelCommand);
        screen.removeCommand(txnStatusCommand);
        screen.removeCommand(lastFiveCommand);
        screen.addCommand(addCommand);
        screen.addCommand(backCommand);
        // The listener is set again so the Add and Back commands added here reach handleCommand.
        screen.setCommandListener(this);
    }

    /**
     * Builds the fixed parts: the form with all ten menu commands, the link list, the three text
     * inputs, and the two alerts. dematList is not created here; loadData creates it.
     */
    protected void buildUi()
    {
        screen = new Form("Northwind Finance", UiStyles.formStyle);
        header = new Banner("", CodeUtils.bannerBarImage, 3, "Northwind Finance", UiStyles.bannerStyle);
        screen.addItem(header);

        screen.addCommand(portfolioCommand);
        screen.addCommand(bookletCommand);
        screen.addCommand(billStmtCommand);
        screen.addCommand(lastFiveCommand);
        screen.addCommand(txnStatusCommand);
        screen.addCommand(addDematCommand);
        screen.addCommand(deleteDematCommand);
        screen.addCommand(cancelCommand);
        screen.addCommand(addLocallyCommand);
        screen.addCommand(deleteLocallyCommand);

        screen.setCommandListener(this);

        linkAccountList = new OptionGroup("Link My Bank's Account", 4, UiStyles.choiceGroupStyle);
        dematNumberField = new TextInput("Demat Account Number", "", 20, 0, UiStyles.textFieldStyle);
        bookletQuantityField = new TextInput("Enter Booklet Quantity", "", 2, 2, UiStyles.textFieldStyle);
        formSlipField = new TextInput("Enter Form/Slip Number", "", 10, 0, UiStyles.textFieldStyle);

        // The error alert shows the text set by whichever check failed, and its OK command returns
        // to the form through the "Ok" branch.
        errorAlert = new Alert("Cannot continue transaction.");
        errorAlert.setListener(AlertType.FAILURE);
        errorAlert.setCommandListener(this);
        errorAlert.setTimeout(-2);
        errorAlert.showCommand(Commands.OK);
        errorAlert.setCommandListener(this);
        errorAlert.setText("");

        // The confirmation alert is shown only by the server delete. Its Accept command continues
        // to MPIN entry, and Cancel resets the screen manager.
        confirmAlert = new Alert("User Confirmation.");
        confirmAlert.setListener(AlertType.WARNING);
        confirmAlert.setCommandListener(this);
        confirmAlert.setTimeout(-2);
        confirmAlert.showCommand(Commands.ACCEPT);
        confirmAlert.showCommand(Commands.CANCEL);
        confirmAlert.setCommandListener(this);
        confirmAlert.setText("");
    }

    /**
     * Rebuilds the choice list from AppState.dematAccounts, with the placeholder at 0 and one
     * entry per ';'-separated number. For example, "11;22" gives the placeholder, "11", "22".
     */
    public void refreshAccountChoices()
    {
        dematList.deleteAll();
        dematList.insert(0, "Select a Demat Account", null, UiStyles.choiceItemStyle);
        if(AppState.dematAccounts.equals(""))
        {
            dematList.insert(1, "No DEMAT Accounts Added", null, UiStyles.choiceItemStyle);
        }
        else
        {
            Vector Dematelements = Tokenizer.splitString(AppState.dematAccounts, ';');
            for (int i = 0; i < Dematelements.size(); i++)
            {
                String item = (String)Dematelements.elementAt(i);
                dematList.insert(i+1, item, null, UiStyles.choiceItemStyle);
            }
        }
    }

    /**
     * Each visit rereads storage and creates a new banner and choice list, so selections from an
     * earlier visit are not kept.
     */
    public void loadData()
    {
        loadAccounts();
        screen.clearItems();
        header = new Banner("", CodeUtils.bannerBarImage, 3, "Northwind Finance", UiStyles.bannerStyle);
        screen.addItem(header);
        dematList = new OptionGroup("Demat Account numbers", 4, UiStyles.choiceGroupStyle);
        refreshAccountChoices();
        dematList.setSelectedIndex(0, true);
        screen.addItem(dematList);
        display.setCurrent(screen);
    }
    
    /**
     * Returns the last request built by a handler, such as "svc=7001,PV,1234", or the string from
     * an earlier command if no new one was built.
     */
    public String getValue()
    {
        return request;
    }

    public void setRequestData(String request)
    {
        this.request = request;
    }

    public boolean isLocalOnly()
    {
        return localOnly;
    }

    /**
     * Writes the whole ';'-separated list to record 19. Failures are only printed, so memory and
     * storage can then differ until the next loadAccounts.
     */
    private void saveDematAccounts()
    {
        try
        {
            RecordStoreUtil.writeRecord(19, AppState.dematAccounts.getBytes(), true);
        }
        catch (RecordStoreNotOpenException ex)
        {
            ex.printStackTrace();
        }
        catch (InvalidRecordIDException ex)
        {
            ex.printStackTrace();
        }
        catch (RecordStoreFullException ex)
        {
            ex.printStackTrace();
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }
}
