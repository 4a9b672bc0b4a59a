/*
 * Lets the user choose SMS or GPRS as the channel for requests, stores the choice in
 * AppState.channel and in record 15, then returns home through ScreenManager.reset. For GPRS
 * without an activation code, it instead sets value to "SVC=", sets pendingRequestType to 8 and
 * moves to AcceptMpinGui. The choice arrives either through handleCommand, for commands on the
 * form, or through onItemCommand, for the OK default command on each link item, and both follow
 * the same rules. getValue exposes the stored value, which SendRequestGui.loadData reads through
 * the current screen.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class ChannelSelectionGui extends BaseGui implements CommandHandler, ItemListener {

    public ChannelSelectionGui(AppContext d, MIDlet m) {
        super("SelectCommunicationChannelGui", d, m);

        init();
    }
    /**
     * The "Ok" branch maps selection index 0 to SMS and 1 to GPRS; any other index leaves the
     * channel as it was, but that channel is still written to the record.
     */
    public boolean handleCommand(Command c, ScreenCommandListener s) {
        if (c.getLabel().equals("Ok")) {
            {
                switch (channelGroup.getSelectedIndex()) {
                case 0:
                    AppState.channel = "SMS";
                    ScreenManager.reset();
                    break;
                case 1:
                    AppState.channel = "GPRS";
                    // A code equal to "0000000000" or empty counts as not activated. Request type
                    // 8 makes SendRequestGui send the "SVC=" value with the MBSEG prefix over
                    // GPRS.
                    if (AppState.gprsActivationCode.equals("0000000000") || AppState.gprsActivationCode.equals("")) {
                        setValue("SVC=");
                        AppState.pendingRequestType = 8;
                        ScreenManager.showScreen(this.getName(),
                                           "AcceptMpinGui");
                    } else {
                        ScreenManager.reset();
                    }
                    break;
                }
            } try {
                // A failed write is ignored, so the in-memory channel stays changed even if it was
                // not persisted.
                RecordStoreUtil.writeRecord(15,
                                              AppState.channel.getBytes(),
                                              false);
            } catch (Exception e) {
            }
            return true;
        }
        else if (c.getLabel().equals("Cancel")) {
            ScreenManager.reset();
            return true;
        }
        // False for any other label, so the caller may handle it.
        return false;
    }

    /**
     * Each link item uses OK as its default command and this as its item listener, so choosing one
     * lands in onItemCommand; the form itself carries only Cancel.
     */
    protected void buildUi() {

        form = new Form("Northwind Money",UiStyles.formStyle);
        titleItem = new Banner("",CodeUtils.bannerBarImage, 3, "Northwind Money",UiStyles.bannerStyle);
        form.addItem(titleItem);
        form.addText("Select Communication Channel");
        smsItem = new LinkItem("","SMS",UiStyles.linkStyle);
        smsItem.setDefaultCommand(Commands.OK);
        smsItem.setItemListener(this);

        form.addItem(smsItem);
        gprsItem = new LinkItem("","GPRS",UiStyles.linkStyle);
        gprsItem.setDefaultCommand(Commands.OK);
        gprsItem.setItemListener(this);

        form.addItem(gprsItem);

        form.addCommand(Commands.CANCEL);
        form.setCommandListener(this);

    }

    public void loadData() {
        display.setCurrent(form);
    }

    public void onItemCommand(Command c, Item it) {
        if (c.getLabel().equals("Ok")) {
            // Links are told apart by equals; if neither matches, the current channel is still
            // written below.
            if (it.equals(smsItem)) {
                AppState.channel = "SMS";
                ScreenManager.reset();

            } else if (it.equals(gprsItem)) {
                AppState.channel = "GPRS";
                if (AppState.gprsActivationCode.equals("0000000000") || AppState.gprsActivationCode.equals("")) {
                    setValue("SVC=");
                    AppState.pendingRequestType = 8;
                    ScreenManager.showScreen(this.getName(),
                                       "AcceptMpinGui");
                } else {
                    ScreenManager.reset();
                }
            }
            try {
                RecordStoreUtil.writeRecord(15,
                                              AppState.channel.getBytes(),
                                              false);
            } catch (Exception e) {
            }
        }
        else if (c.getLabel().equals("Cancel")) {
            ScreenManager.reset();
        }
    }

    public String getValue() {
        return value;
    }

    Form form;
    LinkItem smsItem, gprsItem;
    Banner titleItem;
    OptionGroup channelGroup;
    String value;

    public void setValue(String value) {
        this.value = value;
    }
}
