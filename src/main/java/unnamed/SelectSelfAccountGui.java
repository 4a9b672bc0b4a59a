package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class SelectSelfAccountGui extends BaseGui implements CommandHandler {

    Form form;

    OptionGroup accountChoice;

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

            setCommandPrefix(commandPrefix + accNo);

            ScreenManager.showScreen(getScreenName(), "AcceptMpinGui");
            return true;

        } else if (c.getLabel().equals("Cancel")) {

            ScreenManager.showScreen(getScreenName(), ScreenManager
                    .getCurrentScreen().getScreenName());
            return true;
        }
        return false;
    }

    protected void buildUi() {
        form = new Form("State Bank Mobile Banking", UiStyles.formStyle);
        accountChoice = new OptionGroup("Select Account", 1,
                UiStyles.choiceGroupStyle);
        accountChoice.setSelectionMode(1);

        form.addCommand(Commands.OK);
        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);
    }

    public void onEnter() {
        try {
            AppState.linkedAccountNumbers = RecordStoreUtil.readRecord(11,
                    false);

            setCommandPrefix(((CommandHandler) ScreenManager
                    .getCurrentScreen()).getCommandPrefix());

            if (AppState.linkedAccountNumbers.equals("")) {

                ScreenManager.showScreen(getScreenName(), "AcceptMpinGui");
            } else {
                accountChoice.deleteAll();
                selfAccounts = Tokenizer.splitString(AppState.linkedAccountNumbers,
                        ';');
                for (int i = 0; i < selfAccounts.size(); i++) {
                    accountChoice.append(i, (String) selfAccounts
                            .elementAt(i), null, UiStyles.choiceItemStyle);
                }
                form.deleteAll();
                form.append(accountChoice);
                accountChoice.setSelectedIndex(0, true);
                display.setDisplayable(form);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the commandPrefix
     */
    public String getCommandPrefix() {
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
