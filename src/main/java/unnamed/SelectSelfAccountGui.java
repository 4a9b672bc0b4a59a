/*
 * Lets the user pick one linked account and appends it to a request prefix taken from the screen
 * that is current when loadData runs, then goes to AcceptMpinGui. loadData reads the accounts from
 * record 11; with none stored it goes straight to AcceptMpinGui with the prefix unchanged. The
 * result is exposed through getValue.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class SelectSelfAccountGui extends BaseGui implements CommandHandler {

    Form form;

    OptionGroup accountChoice;

    /**
     * Account numbers in the same order as the choice entries, with no placeholder, so a choice
     * index indexes this vector directly.
     */
    Vector selfAccounts;

    String commandPrefix;

    public SelectSelfAccountGui(final AppContext ap, final MIDlet midlet) {
        super("SelectSelfAccountGui", ap, midlet);
        init();
    }

    public boolean handleCommand(final Command c, final ScreenCommandListener a) {
        if (c.getLabel().equals("Ok")) {

            final int accChoice = accountChoice.getSelectedIndex();

            final String accNo = (String) selfAccounts.elementAt(accChoice);

            // The account is appended with no separator, so the prefix must already end with one
            // where needed; "svc=X," plus "111" gives "svc=X,111".
            setCommandPrefix(commandPrefix + accNo);

            ScreenManager.showScreen(getName(), "AcceptMpinGui");
            return true;

        } else if (c.getLabel().equals("Cancel")) {

            // Shows whichever screen ScreenManager reports as current.
            ScreenManager.showScreen(getName(), ScreenManager
                    .getCurrentScreen().getName());
            return true;
        }
        return false;
    }

    protected void buildUi() {
        form = new Form("State Bank Mobile Banking", UiStyles.formStyle);
        accountChoice = new OptionGroup("Select Account", 1,
                UiStyles.choiceGroupStyle);
        accountChoice.setLayout(1);

        form.addCommand(Commands.OK);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);
    }

    public void loadData() {
        try {
            AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11,
                    false);

            // The current screen must implement CommandHandler; its value becomes the prefix that
            // Ok extends.
            setCommandPrefix(((CommandHandler) ScreenManager
                    .getCurrentScreen()).getValue());

            if (AppState.linkedAccountNumbers.equals("")) {

                ScreenManager.showScreen(getName(), "AcceptMpinGui");
            } else {
                accountChoice.deleteAll();
                selfAccounts = Tokenizer.splitString(AppState.linkedAccountNumbers,
                        ';');
                for (int i = 0; i < selfAccounts.size(); i++) {
                    accountChoice.insert(i, (String) selfAccounts
                            .elementAt(i), null, UiStyles.choiceItemStyle);
                }
                // The form is cleared first so the choice is not added twice on repeated loads.
                form.clearItems();
                form.addItem(accountChoice);
                // The first account is preselected, so Ok starts with a valid index.
                accountChoice.setSelectedIndex(0, true);
                display.setCurrent(form);
            }
        } catch (Exception e) {
            // Any failure here, including a current screen that is not a CommandHandler, is only
            // printed and the form is not shown.
            e.printStackTrace();
        }
    }

    /**
     * @return the commandPrefix
     */
    public String getValue() {
        return commandPrefix;
    }

    /**
     * @param commandPrefix
     *            the commandPrefix to set
     */
    public void setCommandPrefix(final String commandPrefix) {
        this.commandPrefix = commandPrefix;
    }

}
