/*
 * Builds a form of link items from two parallel arrays, labels and targets, and sends a selected
 * link to the target at the same index. Subclasses pass their own arrays and a parent name. A
 * non-null parent adds Cancel, which handleCommand turns into a move to that parent. open sorts
 * targets into three cases: exit, a numbered common screen, or a named screen.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The home menu, "MainGui": a link for each service. The other menus are MainScreens with their
 * own entries. A menu clears the screen registry when shown, as MerchantServiceScreen does, and
 * its Cancel goes to the menu above it. An entry names the screen it opens; "CommonGui<n>" opens
 * CommonGuiScreen as screen n, and "Exit" ends the application.
 */
public class MainScreen extends BaseGui implements ExtendedResponseListener, ItemListener {

    private final String title;

    private final String[] labels;

    /**
     * Parallel to labels: targets[i] is opened by the link made from labels[i], so both arrays
     * need the same length.
     */
    private final String[] targets;

    private final String parent;

    private Form form;

    private LinkItem[] links;

    public MainScreen(AppContext context, MIDlet midlet) {
        this("MainGui", "Northwind Money", context, midlet,
                new String[] { "Enquiry Services", "Funds Transfer", "Bill Payment", "Mobile Topup",
                        "Merchant Services", "Demat Account", "Customer Requests", "Settings", "Feedback",
                        "Refer a Friend", "Forgot MPIN", "Version", "Exit" },
                new String[] { "EnquiryServicesGui", "FundTransferMenu", "BillPayMenuGui", "MobileTopupGui",
                        "MerchantServiceGui", "DmatAcntGui", "CustomerRequestGui", "SettingsMenuGui", "CommonGui1",
                        "CommonGui2", "CommonGui4", "CommonGui5", "Exit" },
                null);
    }

    protected MainScreen(String name, String title, AppContext context, MIDlet midlet, String[] labels,
            String[] targets, String parent) {
        super(name, context, midlet);
        this.title = title;
        this.labels = labels;
        this.targets = targets;
        this.parent = parent;
        init();
    }

    protected void buildUi() {
        form = new Form(title, UiStyles.formStyle);
        form.addItem(new Banner("", CodeUtils.bannerBarImage, 3, "Northwind Money", UiStyles.bannerStyle));
        links = new LinkItem[labels.length];
        for (int i = 0; i < labels.length; i++) {
            links[i] = new LinkItem("", labels[i], UiStyles.linkStyle);
            // With OK as the default command, selecting a link calls onItemCommand through the
            // item listener set next.
            links[i].setDefaultCommand(Commands.OK);
            links[i].setItemListener(this);
            form.addItem(links[i]);
        }
        if (parent != null) {
            form.addCommand(Commands.CANCEL);
        }
        form.setCommandListener(this);
    }

    public void loadData() {
        ScreenManager.clearScreens();
        display.setCurrent(form);
    }

    public boolean handleCommand(Command command, ScreenCommandListener screen) {
        // Without a parent, Cancel is not consumed; returning false lets the caller handle the
        // command.
        if (command.getLabel().equals("Cancel") && parent != null) {
            ScreenManager.showScreen(getName(), parent);
            return true;
        }
        return false;
    }

    public void onItemCommand(Command command, Item item) {
        for (int i = 0; i < links.length; i++) {
            // Links are matched by identity, so the index found picks the target.
            if (item == links[i]) {
                open(targets[i]);
            }
        }
    }

    private void open(String target) {
        if (target.equals("Exit")) {
            Alert alert = new Alert("Exit");
            alert.setText("Thank you for using Northwind Money.");
            display.setCurrent(alert);
            new ExitThread(this).start();
        } else if (target.startsWith("CommonGui")) {
            // The number after the prefix becomes the active screen: "CommonGui4" sets 4, and then
            // the single CommonGui screen is shown. A suffix that is not a number makes parseInt
            // throw NumberFormatException.
            AppState.activeScreen = Integer.parseInt(target.substring("CommonGui".length()));
            ScreenManager.showScreen(getName(), "CommonGui");
        } else {
            ScreenManager.showScreen(getName(), target);
        }
    }
}
