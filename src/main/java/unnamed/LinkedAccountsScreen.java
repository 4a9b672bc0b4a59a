/*
 * Shows the linked bank accounts stored in record 11 and handles adding, fetching and deleting
 * them. Add and Add Locally pass their mode to the link screen through the request string. Fetch
 * and server delete build service requests for the MPIN screen. Delete and Delete Locally first
 * open a confirmation alert, and "Yes" then removes the same index from the parallel number and
 * nickname lists. A local delete writes both lists back to records 11 and 10; a server delete
 * sends a 2004 request.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class LinkedAccountsScreen extends BaseGui implements CommandHandler, ItemListener
{
    Form screen;
    OptionGroup accountList;
    String request;
    String selectedNickname;
    Alert confirmAlert;

    /**
     * Set by the item command that opened the confirmation, and read by "Yes" to choose between a
     * local write and a server request.
     */
    boolean deleteLocally = false;

    public boolean handleCommand(Command c, ScreenCommandListener d)
    {
        if (c.getLabel().equals("Add"))
        {
            // The link screen receives "Add" or "Add Locally" as this request value and can tell
            // from it which mode was chosen.
            setRequestData("Add");
            ScreenManager.showScreen(getName(), "LinkSelfAccountGui");
            return true;
        }
        else if (c.getLabel().equals("Add Locally"))
        {
            setRequestData("Add Locally");
            ScreenManager.showScreen(getName(), "LinkSelfAccountGui");
            return true;
        }
        else if (c.getLabel().equals("Back"))
        {
            ScreenManager.showScreen(getName(), "SettingsMenuGui");
            return true;
        }
        else if (c.getLabel().equals("Fetch My Linked Accounts"))
        {
            AppState.selectedIndex = 0;
            // The request string is what the MPIN screen reads through getValue().
            setRequestData("svc=6003,0");
            // Type 1 marks a linked-account request for the MPIN screen.
            AppState.pendingRequestType = 1;
            ScreenManager.showScreen(getName(), "AcceptMpinGui");
            return true;
        }
        else if (c.getLabel().equals("Yes"))
        {
            // The selected entry is removed from both in-memory lists before either branch runs,
            // so both branches work on the shortened lists.
            removeSelectedAccount();
            if(deleteLocally)
            {
                try
                {
                    // Write failures are ignored, so storage can keep the old lists while memory
                    // holds the new ones.
                    RecordStoreUtil.writeRecord(11, AppState.linkedAccountNumbers.getBytes(), false);
                    RecordStoreUtil.writeRecord(10, AppState.linkedAccountNicknames.getBytes(), false);
                }
                catch (Exception ex)
                {

                }

                ScreenManager.showScreen(getName(), "SettingsMenuGui");
            }
            else
            {
                AppState.pendingRequestType = 1;
                // selectedNickname holds the text shown in accountList, which comes from the
                // account number list. For example, type "00" and entry "5678" give
                // "svc=2004,00,5678".
                setRequestData("svc=2004," + AppState.accountTypeCode + "," + selectedNickname);
                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            }
            return true;
        }
        else if (c.getLabel().equals("Cancel"))
        {
            display.setCurrent(screen);
            return true;
        }
        return false;
    }

    /**
     * The two delete commands belong to the list item, so they arrive through onItemCommand; the
     * other commands belong to the form.
     */
    protected void buildUi()
    {
        screen = new Form("Northwind Finance", UiStyles.formStyle);
        accountList = new OptionGroup("Linked Accounts", 1, UiStyles.choiceGroupStyle);
        accountList.setLayout(1);
        screen.addCommand(Commands.ADD);
        screen.addCommand(Commands.ADD_LOCALLY);
        screen.addCommand(new Command("Back", Command.CANCEL, 3));
        accountList.addCommand(Commands.DELETE);
        accountList.addCommand(Commands.DELETE_LOCALLY);
        screen.addCommand(new Command("Fetch My Linked Accounts", Command.OK, 5));
        confirmAlert = new Alert("Confirmation");
        confirmAlert.setListener(AlertType.WARNING);
        confirmAlert.setCommandListener(this);
        confirmAlert.setTimeout(-2);
        confirmAlert.showCommand(Commands.YES);
        confirmAlert.showCommand(Commands.CANCEL);
        confirmAlert.setText("");
        screen.setCommandListener(this);
        accountList.setListener(this);
    }

    /**
     * Rereads both lists from records 10 and 11 on each visit. If reading fails, the exception is
     * ignored and the form is shown with whatever was added before the failure.
     */
    public void loadData()
    {
        screen.clearItems();
        try
        {
            AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11, false);
            AppState.linkedAccountNicknames = RecordStoreUtil.readRecord(10, false);
            if(AppState.linkedAccountNumbers.equals(""))
            {
                System.out.println("No Data");
                screen.addText("No self accounts linked.");
            }
            else
            {
                accountList.deleteAll();
                Vector accountNumbers = Tokenizer.splitString(AppState.linkedAccountNumbers, ';');

                for (int i = 0; i < accountNumbers.size(); i++)
                {
                    accountList.insert(i, (String)accountNumbers.elementAt(i), null, UiStyles.choiceItemStyle);
                }
                if(accountNumbers.size() > 0)
                {
                    screen.addItem(accountList);
                    // The first account is selected so that a delete always has a valid index.
                    accountList.setSelectedIndex(0,true);
                }
            }
        }
        catch(Exception ex)
        {
        }
        display.setCurrent(screen);
    }

    public void onItemCommand(Command c, Item i)
    {
        // The item is matched by its label, and anything that is not a delete falls through to
        // handleCommand.
        if(i.getLabel().equals(accountList.getLabel()))
        {
            if(c.getLabel().equals("Delete"))
            {
                deleteLocally = false;
                selectedNickname = accountList.getString(accountList.getSelectedIndex());
                confirmAlert.setText("Are you sure you want to delete linked account with nickname '" + selectedNickname + "' ?");
                this.display.setCurrent(confirmAlert);
                return;
            }
            else if(c.getLabel().equals("Delete Locally"))
            {
                deleteLocally = true;
                selectedNickname = accountList.getString(accountList.getSelectedIndex());
                confirmAlert.setText("Are you sure you want to delete linked account with nickname '" + selectedNickname + "' ? Locally delinking the account will not inform the bank about it.");
                this.display.setCurrent(confirmAlert);
                return;
            }
        }
       handleCommand(c, screen);
    }

    /**
     * Removes the same position from both ';'-separated lists, which keeps them aligned only if
     * they started aligned.
     */
    private void removeSelectedAccount()
    {
        int itemIndex = accountList.getSelectedIndex();
        AppState.linkedAccountNumbers = CodeUtils.removeListItemAt(AppState.linkedAccountNumbers, itemIndex);
        AppState.linkedAccountNicknames = CodeUtils.removeListItemAt(AppState.linkedAccountNicknames, itemIndex);
    }

    public LinkedAccountsScreen(AppContext c, MIDlet m)
    {
        super("ViewLinkedAccountsGui", c, m);
        init();
    }

    public String getValue()
    {
        return request;
    }

    public void setRequestData(String request)
    {
        this.request = request;
    }
}
