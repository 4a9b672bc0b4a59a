/*
 * Maps screen-name strings to newly built screen objects, and each one receives the context and
 * MIDlet given to the constructor. getView compares the name against a fixed chain of string
 * literals and creates a new instance on every call. No screen is cached here, so asking for the
 * same name twice gives two separate objects. The strings, not the class names, are the keys other
 * code must pass, and in several branches the two differ.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AppInitializer extends AbstractScreen {

    public AppInitializer(AppContext abstractApplication, MIDlet canvasDemoMidlet) {
        super(abstractApplication, canvasDemoMidlet);
    }

    /**
     * The root view is a new MainScreen; getView also returns one for "MainGui", so both paths
     * build a fresh instance.
     */
    public ExtendedResponseListener getRootView() {
        return new MainScreen(context, midlet);
    }

    /**
     * Names are matched exactly and case-sensitively with equals. A null screenName throws
     * NullPointerException at the first comparison, and an unknown name falls through to the final
     * null, which callers must handle.
     */
    public ListenerBase getView(String screenName) {
        if (screenName.equals("MainGui")) {
            return getRootView();
        } else if (screenName.equals("LoginGui")) {
            return new LoginGui(context, midlet);
        } else if (screenName.equals("ChangeMpinGui")) {
            return new ChangeMpinScreen(context, midlet);
        } else if (screenName.equals("AcceptMpinGui")) {
            return new AcceptMpinScreen(context, midlet);
        } else if (screenName.equals("SendToGui")) {
            return new SendRequestGui(context, midlet);
        } else if (screenName.equals("FundTransferMenu")) {
            return new FundTransferMenu(context, midlet);
        } else if (screenName.equals("RegisterPayeeMenuGui")) {
            return new RegisterPayeeMenu(context, midlet);
        } else if (screenName.equals("RegisterSBIPayeeAccount")) {
            // From here on, several keys do not match their class names, so search by the string
            // when tracing which screen opens.
            return new RegisterOwnBankPayeeScreen(context, midlet);
        } else if (screenName.equals("RegisterNonSBIAccountAsPayeeGui")) {
            return new RegisterOtherBankPayeeGui(context, midlet);
        } else if (screenName.equals("SettingsMenuGui")) {
            return new SettingsMenuScreen(context, midlet);
        } else if (screenName.equals("EnquiryServicesGui")) {
            return new EnquiryServicesGui(context, midlet);
        } else if (screenName.equals("CustomerRequestGui")) {
            return new CustomerRequestGui(context, midlet);
        } else if (screenName.equals("LinkSelfAccountGui")) {
            return new LinkSelfAccountGui(context, midlet);
        } else if (screenName.equals("SelectSelfAccountGui")) {
            return new SelectSelfAccountGui(context, midlet);
        } else if (screenName.equals("FundsTransferSelectAccountTypeGui")) {
            return new FundsTransferGui(context, midlet);
        } else if (screenName.equals("ChangeMobileNumberGui")) {
            return new ChangeMobileNumberGui(context, midlet);
        } else if(screenName.equals("MerchantPaymentGui")){
            return new MerchantPaymentScreen(context , midlet);
        } else if (screenName.equals("AddBillerGui")) {
            return new AddBiller(context, midlet);
        } else if (screenName.equals("BillPayMenuGui")) {
            return new BillPayMenu(context, midlet);
        } else if (screenName.equals("BillerPaymentDetailsGui")) {
            return new BillerPaymentDetailsScreen(context, midlet);
        } else if (screenName.equals("ViewBillGui")) {
            return new ViewBillGui(context, midlet);
        } else if (screenName.equals("DeregisterMobileBanking")) {
            return new DeregisterGui(context, midlet);
        } else if (screenName.equals("ViewLinkedAccountsGui")) {
            return new LinkedAccountsScreen(context, midlet);
        } else if (screenName.equals("ViewBillersGui")) {
            return new ViewBillersGui(context, midlet);
        } else if (screenName.equals("ViewPayeeGui")) {
            return new ViewPayee(context, midlet);
        } else if (screenName.equals("MerchantServiceGui")) {
            return new MerchantServiceScreen(context, midlet);
        }	    else if(screenName.equals("CancelScheduledBillsGui")){
            return new CancelScheduledBillsScreen(context,midlet);
        } else if (screenName.equals("AddPayeeNickNames")) {
            return new AddPayeeNickNamesScreen(context, midlet);
        } else if (screenName.equals("ViewAndEditUserDetails")) {
            return new ViewAndEditUserDetailsGui(context, midlet);
        } else if (screenName.equals("EncryptGui")) {
            // "EncryptGui" builds an EncryptWaitScreen.
            return new EncryptWaitScreen(context, midlet);
        } else if (screenName.equals("MobileTopupGui")) {
            return new MobileTopupGui(context, midlet);
        } else if (screenName.equals("HelpGui")) {
            // "HelpGui" builds a BillerEnquiryGui rather than a class with a help-related name.
            return new BillerEnquiryGui(context, midlet);
        }else if (screenName.equals("SelectCommunicationChannelGui")) {
            return new ChannelSelectionGui(context, midlet);
        }
	  else if (screenName.equals("SbiLifeGui")) {
            return new PremiumPaymentGui(context, midlet);
        }
	else if (screenName.equals("DmatAcntGui")) {
            return new DematAccountScreen(context, midlet);
        } else if (screenName.equals("CommonGui")) {
            return new CommonGuiScreen(context, midlet);
        }
	else if (screenName.equals("M2MFundsTransferGui")) {
            // "M2MFundsTransferGui" builds ImpsFundTransferGui, which is separate from the
            // FundsTransferGui built for "FundsTransferSelectAccountTypeGui".
            return new ImpsFundTransferGui(context, midlet);
        }


        // Reached for any name not matched by the chain above.
        return null;
    }
}
