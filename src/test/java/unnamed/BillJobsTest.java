/*
 * Drives the bill-related screens through Host: billers, biller enquiry, mobile topup, merchant
 * payment, insurance premium and demat accounts. Each test starts from home, logged in as USER21.
 * Validation failures come up as alerts titled ERROR; Host.refused checks their text and closes
 * them with Ok. Each sent request is decrypted by Host.nextRequest, which also waits for the home
 * screen. Only the label of a Command passed to Host.command matters, because the offered command
 * is looked up by label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Bill payment, biller enquiry, mobile topup, merchant payment, insurance premium and demat. */
public class BillJobsTest {

    /**
     * The key code that Host.enter uses to move the focus down one field.
     */
    private static final int DOWN = -2;

    private static final String ERROR = "Cannot continue transaction.";

    @Before
    public void startApplication() throws Exception {
        Host.startApplication();
        // Registers USER21 afresh before every test, so earlier tests' stored settings do not
        // carry over.
        Host.home("USER21");
    }




    /**
     * Fills the add-biller screen's three fields in order (name, consumer number, nickname) and
     * presses Ok. The given mode decides whether the biller is added through a request or only
     * locally, and the caller checks the outcome.
     */
    private static void addBiller(Command mode, String name, String number, String nickname) throws Exception {
        Host.open("BillPayMenuGui", 0);
        Host.waitFor("Acme Mobile Banking");
        Host.command(mode);
        Host.waitFor("Add Biller");
        Host.enter(0, name);
        Host.enter(1, number);
        Host.enter(1, nickname);
        Host.command(Commands.OK);
    }

    @Test
    public void billersAreAddedViewedPaidCancelledAndDeleted() throws Exception {
        Host.open("BillPayMenuGui", 2);
        Host.waitFor("Harbor Trust Mobile Banking");
        assertEquals("There are no biller's registered with mobile application.|", Host.text());

        // An empty consumer number is refused.
        addBiller(Commands.ADD_LOCALLY, "City Power", "", "power");
        Host.waitFor(ERROR);
        assertEquals("Please enter the biller name and consumer number.|", Host.text());
        addBiller(Commands.ADD_LOCALLY, "City Power", "C42", "power");
        Host.waitFor("Bill Payment");
        Thread.sleep(100);
        // The sleep gives the background write time to finish, and record 14 then holds the
        // nickname of the locally added biller.
        assertEquals("power", RecordStoreUtil.readRecord(14, false));
        // Reusing the nickname "power" is refused before any request is sent.
        addBiller(Commands.ADD, "Gas Co", "G7", "power");
        Host.waitFor(ERROR);
        assertTrue(Host.text().startsWith("Nickname already used"));
        addBiller(Commands.ADD, "Gas,Co", "G7", "gas");
        Host.mpin("123456");
        // The comma in "Gas,Co" becomes a space, since commas separate the request's fields.
        assertEquals("svc=2005,gas,Gas Co,G7", Host.nextRequest("MBSFT", "USER21"));

        Host.open("BillPayMenuGui", 2);
        Host.waitFor("Harbor Trust Mobile Banking");
        // Ok on this screen sends service 4003 for the locally stored biller, "power".
        Host.command(Commands.OK);
        Host.mpin("123456");
        assertEquals("svc=4003,power", Host.nextRequest("MBSFT", "USER21"));

        Host.open("BillPayMenuGui", 3);
        Host.waitFor("Pay Bill");
        // Pay Bill checks the biller, then the amount, then the debit account, in that order.
        Host.refused(Commands.OK, ERROR, "Please select a biller.|");
        Host.pick(1);
        Host.refused(Commands.OK, ERROR, "Please enter amount.|");
        Host.enter(1, "120");
        Host.refused(Commands.OK, ERROR, "Please select the account to be debited.|");
        Host.key(DOWN);
        Host.pick(1);
        Host.command(Commands.OK);
        Host.mpin("123456");
        // The request has an empty field between the service code and the nickname.
        assertEquals("svc=3004,,power,120", Host.nextRequest("MBSFT", "USER21"));

        Host.open("BillPayMenuGui", 4);
        Host.waitFor("Cancel Scheduled Bills");
        Host.refused(Commands.OK, ERROR, "Please select a biller.|");
        Host.pick(1);
        Host.command(Commands.OK);
        Host.mpin("123456");
        assertEquals("svc=3006,power", Host.nextRequest("MBSFT", "USER21"));

        Host.open("BillPayMenuGui", 0);
        Host.waitFor("Acme Mobile Banking");
        // Fetch My Billers is matched by label alone, so its priority plays no part.
        Host.command(new Command("Fetch My Billers", 4, 6));
        Host.mpin("123456");
        assertEquals("svc=6001", Host.nextRequest("MBSFT", "USER21"));

        Host.open("BillPayMenuGui", 0);
        Host.waitFor("Acme Mobile Banking");
        Host.command(Commands.DELETE);
        Host.waitFor("Confirmation");
        Host.command(Commands.YES);
        Host.mpin("123456");
        assertEquals("svc=2006,power", Host.nextRequest("MBSFT", "USER21"));

        addBiller(Commands.ADD_LOCALLY, "Water", "W1", "water");
        Host.waitFor("Bill Payment");
        Host.open("BillPayMenuGui", 0);
        Host.waitFor("Acme Mobile Banking");
        Host.command(Commands.DELETE_LOCALLY);
        Host.waitFor("Confirmation");
        Host.command(Commands.YES);
        Host.waitFor("Bill Payment");
        Thread.sleep(100);
        // After the local delete of "water", record 14 is empty, so no locally stored biller is
        // left.
        assertEquals("", RecordStoreUtil.readRecord(14, false));
    }

    @Test
    public void billerEnquirySendsListAndFormatRequests() throws Exception {
        Host.open("BillPayMenuGui", 5);
        Host.waitFor("Acme Mobile Banking");
        // Commas typed into the enquiry fields come out as spaces in "Pune East".
        Host.enter(0, "Pune,East");
        Host.enter(1, "Power");
        Host.enter(1, "City Gas");
        Host.command(new Command("Get List", 4, 1));
        // Biller enquiries go out as plain SMS, not encrypted.
        assertEquals("MBSENQ BILLPAY,Pune East,Power,City Gas", Host.nextSms());

        Host.open("BillPayMenuGui", 5);
        Host.command(new Command("Get Format", 4, 2));
        // Get Format is refused while the third field holds no biller name.
        Host.waitFor("Error");
        assertEquals("Please enter Biller name to get format.|", Host.text());
        Host.open("BillPayMenuGui", 5);
        Host.enter(2, "City Gas");
        Host.command(new Command("Get Format", 4, 2));
        assertEquals("MBSENQ BILLPAY,City Gas", Host.nextSms());
    }

    @Test
    public void mobileTopupChecksItsFieldsThenConfirms() throws Exception {
        Host.open("MainGui", 3);
        Host.waitFor("Acme Finance Mobile Banking");
        // Topup checks the provider name for presence and special characters, then the length of
        // the mobile number, then the account.
        Host.refused(Commands.SUBMIT, ERROR, "Please enter your service providers name.|");
        Host.type("Air@tel");
        Host.refused(Commands.SUBMIT, ERROR, "Service providers name cannot contain special characters.|");
        for (int i = 0; i < 7; i++) {
            Host.key(-8);
        }
        Host.type("Airtel");
        Host.enter(1, "98765");
        Host.refused(Commands.SUBMIT, ERROR, "Please enter the mobile number to be recharged.|");
        Host.type("9876543210");
        Host.enter(1, "99");
        Host.refused(Commands.SUBMIT, ERROR, "Please select the account from which amount is to be debited.|");
        Host.key(DOWN);
        Host.pick(1);
        Host.command(Commands.SUBMIT);
        Host.waitFor("User Confirmation");
        // The confirmation names the amount before anything is sent.
        assertTrue(Host.text().startsWith("Your Topup of Rs. 99"));
        Host.command(Commands.ACCEPT);
        Host.mpin("123456");
        assertEquals("svc=3005,topup,99,,9876543210,Airtel", Host.nextRequest("MBSFT", "USER21"));
    }

    @Test
    public void merchantPaymentChecksItsFieldsThenConfirms() throws Exception {
        Host.open("MerchantServiceGui", 1);
        Host.waitFor("Acme Mobile Banking");
        // Merchant payment checks the name, then whether there is data, then whether the data has
        // special characters.
        Host.refused(Commands.SUBMIT, ERROR, "Invalid Merchant name. Cannot send empty merchant name.|");
        Host.type("Shop");
        Host.refused(Commands.SUBMIT, ERROR, "Enter merchant data.|");
        Host.enter(1, "a@b");
        Host.refused(Commands.SUBMIT, ERROR, "Merchant data cannot contain special characters.|");
        Host.type("bill 7, table 2");
        Host.enter(1, "450");
        Host.key(DOWN);
        Host.pick(1);
        Host.command(Commands.SUBMIT);
        Host.waitFor("User Confirmation");
        Host.command(Commands.ACCEPT);
        Host.mpin("123456");
        // The comma and spaces in "bill 7, table 2" pass the check and reach the request as typed.
        assertEquals("svc=3005,Shop,450,,bill 7, table 2", Host.nextRequest("MBSFT", "USER21"));
    }

    @Test
    public void premiumPaymentKeepsPoliciesAndChecksTheDateOfBirth() throws Exception {
        Host.open("MerchantServiceGui", 0);
        Host.waitFor("Northwind Mobile Banking");
        Host.type("778899");
        Host.key(DOWN);
        Host.key(DOWN);
        Host.key(DOWN);
        Host.pick(1);
        Host.key(-1);
        Host.key(-1);
        Host.type("3102");
        // The date is first checked against the displayed format; the next input fails the check
        // for a real date.
        Host.refused(Commands.SUBMIT, ERROR, "Invalid date. Kindly enter correct date as per displayed format.|");
        Host.type("1990");
        Host.refused(Commands.SUBMIT, ERROR, "Invalid date. Kindly enter correct date.|");
        Host.type("01011990");
        Host.enter(1, "1500");
        Host.command(Commands.SUBMIT);
        Host.waitFor("User Confirmation");
        Host.command(Commands.ACCEPT);
        Host.mpin("123456");
        assertEquals("svc=3005,sbilife,1500,,778899,01011990", Host.nextRequest("MBSFT", "USER21"));
        Thread.sleep(200);
        // The policy number is kept in record 18 after the payment.
        assertEquals("778899", RecordStoreUtil.readRecord(18, false));

        Host.open("MerchantServiceGui", 0);
        Host.waitFor("Northwind Mobile Banking");
        // The stored policy is the second option, and deleting it empties record 18.
        Host.pick(2);
        Host.command(new Command("Delete Policy", 4, 1));
        Host.waitFor("User Confirmation");
        Host.command(Commands.ACCEPT);
        Host.waitFor("Northwind Money");
        Thread.sleep(200);
        assertEquals("", RecordStoreUtil.readRecord(18, false));
    }

    /**
     * Only the label reaches Host.command, so the command's type and priority do not matter.
     */
    private static void dematCommand(String label) throws InterruptedException {
        Host.command(new Command(label, 4, 1));
    }

    @Test
    public void dematAccountsAreAddedUsedAndDeleted() throws Exception {
        Host.open("MainGui", 5);
        Host.waitFor("Northwind Finance");
        dematCommand("Add DematAccount Locally");
        // Adding locally needs a linked account first, then a non-blank Demat number.
        Host.refused(new Command("Add", 4, 1), ERROR, "Please select an account to link with Demat account.|");
        Host.key(DOWN);
        Host.pick(1);
        Host.refused(new Command("Add", 4, 1), ERROR, "Demat account number cannot be left blank.");
        Host.key(-1);
        Host.type("IN3001");
        Host.command(new Command("Add", 4, 1));
        Host.waitFor("Northwind Money");
        Thread.sleep(200);
        // A locally added Demat account is stored in record 19.
        assertEquals("IN3001", RecordStoreUtil.readRecord(19, true));

        Host.open("MainGui", 5);
        Host.waitFor("Northwind Finance");
        dematCommand("Add DematAccount Locally");
        Host.command(Commands.BACK);
        dematCommand("Add Demat Account");
        Host.type("IN3001");
        Host.key(DOWN);
        Host.pick(1);
        Host.command(new Command("Add", 4, 1));
        Host.waitFor(ERROR);
        // IN3001 is already stored, so adding it through a request is refused as a duplicate.
        assertTrue(Host.text().indexOf("is already been registered") != -1);
        Host.command(Commands.OK);
        Host.key(-1);
        Host.type("IN3002");
        Host.command(new Command("Add", 4, 1));
        Host.mpin("123456");
        // The add request ends with an empty field after the account number.
        assertEquals("svc=1005,IN3002,", Host.nextRequest("MBSDM", "USER21"));

        // Each enquiry is refused until a Demat account is picked, then it sends service 7001 with
        // its own code and the account.
        String[][] enquiries = { { "Portfolio Value", "svc=7001,PV,IN3001" }, { "Bill Stmt", "svc=7001,billstat,IN3001" },
                { "Last Five Transaction", "svc=7001,5TS,IN3001" } };
        for (int i = 0; i < enquiries.length; i++) {
            Host.open("MainGui", 5);
            Host.waitFor("Northwind Finance");
            dematCommand(enquiries[i][0]);
            Host.waitFor(ERROR);
            assertEquals("Please select a Demat account.|", Host.text());
            Host.command(Commands.OK);
            Host.pick(1);
            dematCommand(enquiries[i][0]);
            Host.mpin("123456");
            assertEquals(enquiries[i][1], Host.nextRequest("MBSDM", "USER21"));
        }

        Host.open("MainGui", 5);
        Host.waitFor("Northwind Finance");
        Host.pick(1);
        dematCommand("Booklet Request");
        dematCommand("send");
        Host.waitFor(ERROR);
        // A booklet request with a blank quantity is refused.
        assertEquals("Booklet Quantity cannot be left blank. Please enter some value.|", Host.text());
        Host.command(Commands.OK);
        Host.enter(1, "2");
        dematCommand("send");
        Host.mpin("123456");
        assertEquals("svc=7001,DISREQ,IN3001,2", Host.nextRequest("MBSDM", "USER21"));

        Host.open("MainGui", 5);
        Host.waitFor("Northwind Finance");
        Host.pick(1);
        dematCommand("Transaction Status Enquiry");
        Host.enter(1, "F#1");
        dematCommand("send");
        Host.waitFor(ERROR);
        // "F#1" is refused for its special character; after two presses of key -8 and typing "1",
        // the request carries "F1".
        assertEquals("Form/Slip number cannot contain special characters.|", Host.text());
        Host.command(Commands.OK);
        Host.key(-8);
        Host.key(-8);
        Host.type("1");
        dematCommand("send");
        Host.mpin("123456");
        assertEquals("svc=7001,TXNSTAT,IN3001,F1", Host.nextRequest("MBSDM", "USER21"));

        Host.open("MainGui", 5);
        Host.waitFor("Northwind Finance");
        Host.pick(1);
        dematCommand("Delete Demat Account");
        Host.waitFor("User Confirmation.");
        Host.command(Commands.ACCEPT);
        Host.mpin("123456");
        assertEquals("svc=1006,IN3001", Host.nextRequest("MBSDM", "USER21"));

        Host.open("MainGui", 5);
        Host.waitFor("Northwind Finance");
        Host.pick(1);
        dematCommand("Delete DematAccount Locally");
        Host.waitFor("Northwind Money");
        Thread.sleep(200);
        assertEquals("", RecordStoreUtil.readRecord(19, true));

        Host.open("BillPayMenuGui", 0);
        Host.waitFor("Acme Mobile Banking");
        // The Bill Payment menu offers only its own four commands, so leaving the demat screens
        // removed all of their commands.
        assertEquals("Add|Back|Add Locally|Fetch My Billers|", Host.offeredLabels()); // the demat screens left none of theirs
    }
}
