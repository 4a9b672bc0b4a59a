package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Menu of merchant services, reachable both through its links and through the Ok command.
 */
public class MerchantServiceScreen extends BaseGui
		implements ItemListener
{

	Form form;

	Banner bannerField;

	OptionGroup serviceChoice;

	LinkItem merchantPaymentLink;

	LinkItem sbiLifeLink;

	public MerchantServiceScreen(AppContext appContext, MIDlet midlet) {
		super("MerchantServiceGui", appContext, midlet);

		init();
	}

	/**
	 * Responds to the commands of this screen.
	 * 
	 * @param command
	 *            the Command object received
	 * @param screenCommandListener
	 *            the source of the command
	 * @return boolean true if a command has been handled by the screen. false
	 *         otherwise
	 */
	public boolean handleCommand(Command command, ScreenCommandListener screenCommandListener) {
		if (command.getLabel().equals("Ok")) {
			// The focused link, less the banner before it: case 0 and case 1 follow the order in
			// which the links are appended in buildUi; keep the two in step.
			int index = form.itemGroup.getFocusedIndex() - 1;
			switch (index) {
			case 0:
				ScreenManager.showScreen(getName(),
						"SbiLifeGui");
				break;
			case 1:
				ScreenManager.showScreen(getName(),
						"MerchantPaymentGui");
				break;
			default:
				break;
			}
			return true;
		} else if (command.getLabel().equals("Cancel")) {
			ScreenManager.showScreen(getName(),
					"MainGui");
			return true;
		}
		return false;
	}

	/**
	 * Method to build the actual user interface for this screen.
	 */
	protected void buildUi() {
		form = new Form("Acme Mobile Banking", UiStyles.formStyle);
		bannerField = new Banner("", CodeUtils.bannerBarImage, 3,
				"Acme Mobile Banking", UiStyles.bannerStyle);

		form.addItem(bannerField);

		sbiLifeLink = new LinkItem("", "Acme Assurance", UiStyles.linkStyle);
		sbiLifeLink.setDefaultCommand(Commands.OK);
		sbiLifeLink.setItemListener(this);
		form.addItem(sbiLifeLink);

		merchantPaymentLink = new LinkItem("",
				"Merchant Payment", UiStyles.linkStyle);
		merchantPaymentLink.setDefaultCommand(Commands.OK);
		merchantPaymentLink.setItemListener(this);
		form.addItem(merchantPaymentLink);

		form.addCommand(Commands.CANCEL);

		form.setCommandListener(this);
	}

	/**
	 * Called when the screen is selected; clears the screen history and shows
	 * the form.
	 */
	public void loadData() {
		// Screen history is cleared here, so Back-style navigation cannot return to screens shown
		// before this menu.
		ScreenManager.clearScreens();
		display.setCurrent(form);
	}

	/**
	 * Link activation arrives here and is matched by item identity, so the result does not depend
	 * on append order.
	 */
	public void onItemCommand(Command cmd, Item item) {
		if (cmd.getLabel().equals("Ok")) {
		if (item.equals(merchantPaymentLink)) {
			ScreenManager.showScreen(getName(), "MerchantPaymentGui");
		} else if (item.equals(sbiLifeLink)) {
			ScreenManager.showScreen(getName(), "SbiLifeGui");
		}
		}
	}

}
