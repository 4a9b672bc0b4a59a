/*
 * Drives the banking screens end to end as user USER11, with the application started before every
 * test. Three kinds of outcome are checked: the validation message an alert shows for bad input,
 * the request body sent once the MPIN is entered, and the semicolon-separated lists left in the
 * record store. Bodies are read with Host.nextRequest, given the expected message prefix and user.
 * The helpers fill in a form but leave the wait to the caller, because some calls expect an error
 * alert and others a return to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Enquiries, linked accounts, payees, funds transfer, IMPS and customer requests, with the keys. */
public class PaymentJobsTest {

    private static final int UP = -1, DOWN = -2, FIRE = -5;

    @Before
    public void startApplication() throws Exception {
        Host.startApplication();
        Host.home("USER11");
    }



    /**
     * Opens Settings entry 1, uses the local add command and submits the account number and
     * nickname; the caller then waits for either an error alert or the Settings screen.
     */
    private static void linkLocally(String account, String nickname) throws Exception {
        Host.open("SettingsMenuGui", 1);
        Host.waitFor("Northwind Finance");
        Host.command(Commands.ADD_LOCALLY);
        Host.waitFor("Link Self Accounts");
        Host.enter(0, account);
        Host.enter(1, nickname);
        Host.command(Commands.linkCommand);
    }

    @Test
    public void enquiriesAskForTheAccountOnlyWhenAccountsAreLinked() throws Exception {
        Host.open("MainGui", 0);
        Host.key(FIRE);
        Host.mpin("123456");
        // With no linked account, the enquiry goes straight to the MPIN and the body carries an
        // empty account after the service code.
        assertEquals("svc=4001,", Host.nextRequest("MBSFT V0122", "USER11"));

        linkLocally("1234567", "home");
        Host.waitFor("Settings");
        Host.open("MainGui", 0);
        Host.key(DOWN);
        Host.key(FIRE);
        Host.waitFor("State Bank Mobile Banking");
        Host.command(Commands.OK);
        Host.mpin("123456");
        // Once "home" is linked, the account must be chosen first, and its nickname is sent
        // upper-cased.
        assertEquals("svc=4002,HOME", Host.nextRequest("MBSFT V0122", "USER11"));
    }

    @Test
    public void linkedAccountsAreCheckedAddedAndDeleted() throws Exception {
        // The checks fire one at a time: an empty account, a one-letter nickname, a nickname with
        // a symbol, an account already linked, and then a nickname that matches an existing one
        // only when case is ignored ("Home" against HOME).
        linkLocally("", "home");
        Host.waitFor("Error");
        assertEquals("Please enter account number.|", Host.text());
        linkLocally("1234567", "h");
        Host.waitFor("Error");
        assertTrue(Host.text().startsWith("Invalid nickname number."));
        linkLocally("1234567", "h@me");
        Host.waitFor("Error");
        assertTrue(Host.text().startsWith("Invalid Nick Name."));
        linkLocally("1234567", "home");
        Host.waitFor("Settings");
        // Record writes may finish on a background thread, so the tests pause briefly before
        // reading records back. Record 11 holds the linked nicknames and record 10 the account
        // numbers.
        Thread.sleep(100);
        assertEquals("HOME 1234567", RecordStoreUtil.readRecord(11, false) + " " + RecordStoreUtil.readRecord(10, false));
        linkLocally("1234567", "away");
        Host.waitFor("Error");
        assertEquals("Account already linked.|", Host.text());
        linkLocally("7654321", "Home");
        Host.waitFor("Error");
        assertTrue(Host.text().startsWith("Nickname already used"));
        linkLocally("5555555", "spare");
        Host.waitFor("Settings");

        Host.open("SettingsMenuGui", 1);
        Host.waitFor("Northwind Finance");
        Host.command(Commands.ADD);
        Host.enter(0, "7654321");
        Host.enter(1, "work");
        Host.command(Commands.linkCommand);
        Host.mpin("123456");
        // The server-side add sends the nickname as typed, not upper-cased.
        assertEquals("svc=2001,work,7654321", Host.nextRequest("MBSFT", "USER11"));

        // The first pass cancels at the MPIN prompt and confirms the cancellation, which must
        // abandon the deletion. The second pass leaves the MPIN prompt open for the entry that
        // follows the loop.
        for (int cancelled = 0; cancelled < 2; cancelled++) {
            Host.open("SettingsMenuGui", 1);
            Host.waitFor("Northwind Finance");
            Host.command(Commands.DELETE);
            Host.waitFor("Confirmation");
            Host.command(Commands.YES);
            if (cancelled == 0) {
                Host.waitFor("Enter MPIN");
                Host.command(Commands.CANCEL);
                Host.waitFor("Confirm Cancellation");
                Host.command(Commands.YES);
                Host.waitFor("Northwind Money");
            }
        }
        Host.mpin("123456");
        assertEquals("svc=2004,00,HOME", Host.nextRequest("MBSFT", "USER11"));

        Host.open("SettingsMenuGui", 1);
        Host.waitFor("Northwind Finance");
        Host.command(Commands.DELETE_LOCALLY);
        Host.waitFor("Confirmation");
        Host.command(Commands.YES);
        Host.waitFor("Settings");
        Thread.sleep(100);
        // After both deletions, only WORK and its number are expected to remain in the
        // linked-account records.
        assertEquals("WORK 7654321", RecordStoreUtil.readRecord(11, false) + " " + RecordStoreUtil.readRecord(10, false));

        Host.open("SettingsMenuGui", 1);
        Host.waitFor("Northwind Finance");
        Host.command(new Command("Fetch My Linked Accounts", 4, 5));
        Host.mpin("123456");
        assertEquals("svc=6003,0", Host.nextRequest("MBSFT", "USER11"));
    }

    /** Registers a payee of this bank through Funds Transfer > Register Payee. */
    private static void registerOwnBankPayee(String account, String nickname, String limit) throws Exception {
        Host.open("RegisterPayeeMenuGui", 0);
        Host.waitFor("Register Northwind Bank account as payee");
        Host.enter(0, account);
        Host.enter(1, nickname);
        Host.enter(1, limit);
        Host.command(Commands.REGISTER);
    }

    @Test
    public void payeesAreRegisteredViewedEditedAndAddedLocally() throws Exception {
        // An empty limit is refused before any confirmation or request.
        registerOwnBankPayee("111222", "pal", "");
        Host.waitFor("Cannot continue transaction.");
        assertTrue(Host.text().startsWith("Please enter a limit"));
        registerOwnBankPayee("111222", "pal", "5000");
        Host.waitFor("Confirmation");
        Host.command(Commands.YES);
        Host.mpin("123456");
        assertEquals("svc=2002,pal,111222,5000", Host.nextRequest("MBSFT", "USER11"));
        Thread.sleep(300);
        // Own-bank payees are kept as three parallel lists: nicknames (upper-cased) in record 4,
        // accounts in record 5 and limits in record 6.
        assertEquals("PAL 111222 5000", RecordStoreUtil.readRecord(4, false) + " " + RecordStoreUtil.readRecord(5, false)
                + " " + RecordStoreUtil.readRecord(6, false));
        registerOwnBankPayee("111222", "mate", "100");
        Host.waitFor("Cannot continue transaction.");
        assertEquals("Account already registerd as payee.|", Host.text());

        Host.open("RegisterPayeeMenuGui", 1);
        Host.waitFor("Register Other Bank account as payee");
        Host.enter(0, "Smith, Ann");
        Host.enter(1, "333;444");
        Host.enter(1, "IFSC123");
        Host.enter(1, "ann");
        Host.enter(1, "900");
        // An account containing a semicolon, the separator used by the stored lists, is refused.
        Host.refused(Commands.REGISTER, "Error", "Invalid account number.");
        // Three UPs step back from the limit field, past nickname and IFSC, to the account field.
        Host.key(UP);
        Host.key(UP);
        Host.key(UP);
        Host.type("333444"); // the wrong one was cleared
        // A seven-character IFSC is refused; the eleven-character one typed next is accepted.
        Host.refused(Commands.REGISTER, "Error", "Invalid IFSC Number.");
        Host.key(DOWN);
        Host.type("IFSC1234567");
        Host.command(Commands.REGISTER);
        Host.waitFor("Confirmation");
        Host.command(Commands.YES);
        Host.mpin("123456");
        // The comma in "Smith, Ann" becomes a space, which gives two spaces, since commas separate
        // the fields of the body.
        assertEquals("svc=2003,ann,333444,Smith  Ann,,IFSC1234567,900", Host.nextRequest("MBSFT", "USER11"));

        // Eleven payees are written straight into the records with PAL last, so the view list runs
        // past ten entries and the edit must reach the final one.
        RecordStoreUtil.writeRecord(4, "P0;P1;P2;P3;P4;P5;P6;P7;P8;P9;PAL".getBytes(), false);
        RecordStoreUtil.writeRecord(5, "0;1;2;3;4;5;6;7;8;9;111222".getBytes(), false);
        RecordStoreUtil.writeRecord(6, "0;1;2;3;4;5;6;7;8;9;5000".getBytes(), false);
        Host.open("FundTransferMenu", 3);
        Host.waitFor("View Payees");
        for (int i = 0; i < 11; i++) {
            Host.key(DOWN);
        }
        Host.key(FIRE); // the eleventh payee
        Host.command(Commands.OK);
        Host.waitFor("Northwind Mobile");
        Host.command(Commands.EDIT);
        // Moves to the limit field. Four presses of -8 each delete one character, which erases the
        // four digits of 5000 before 7000 is typed.
        Host.enter(2, "");
        for (int i = 0; i < 4; i++) {
            Host.key(-8);
        }
        Host.type("7000");
        Host.command(Commands.OK);
        Host.waitFor("View Payees");
        Thread.sleep(100);
        // Only the last entry of the limits list may change.
        assertEquals("0;1;2;3;4;5;6;7;8;9;7000", RecordStoreUtil.readRecord(6, false));

        Host.open("FundTransferMenu", 4);
        Host.waitFor("Payee Nicknames");
        Host.pick(2);
        Host.enter(1, "555666");
        Host.enter(1, "bob");
        Host.enter(1, "300");
        Host.command(Commands.ADD_LOCALLY);
        Host.waitFor("Funds Transfer");
        Thread.sleep(100);
        // Other-bank payees use records 7, 8 and 9, and bob is appended after ann from the
        // registration above.
        assertEquals("ANN;BOB 333444;555666 900;300", RecordStoreUtil.readRecord(7, false) + " "
                + RecordStoreUtil.readRecord(8, false) + " " + RecordStoreUtil.readRecord(9, false));
    }

    @Test
    public void fundsTransferChecksItsFieldsInTurn() throws Exception {
        Host.open("FundTransferMenu", 0);
        Host.waitFor("Northwind Mobile Banking");
        // Each refused press shows the first unmet check, so the fields are filled one at a time:
        // payee type, payee nickname, amount, debit account, and then the payee's limit.
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please select payee type.|");
        Host.pick(1);
        Host.waitFor("Cannot continue transaction.");
        assertTrue(Host.text().startsWith("No self accounts linked."));
        // OK dismisses the alert; choosing own-bank payees when none are registered fails the same
        // way.
        Host.command(Commands.OK);
        Host.pick(2);
        Host.waitFor("Cannot continue transaction.");
        assertTrue(Host.text().startsWith("No Northwind Accounts registered as payee."));

        registerOwnBankPayee("111222", "pal", "5000");
        Host.waitFor("Confirmation");
        Host.command(Commands.YES);
        Host.mpin("123456");
        // The registration body is read off here so that the next body read is the transfer's.
        Host.nextRequest("MBSFT", "USER11");
        linkLocally("1234567", "home");
        Host.waitFor("Settings");
        Host.open("FundTransferMenu", 0);
        Host.waitFor("Northwind Mobile Banking");
        Host.pick(2);
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please select payee nickname.|");
        Host.key(DOWN);
        Host.pick(1);
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please enter amount.|");
        Host.enter(1, "6000");
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please select the account to be debited.|");
        Host.key(DOWN);
        Host.pick(1);
        // 6000 is over the 5000 limit that PAL was registered with.
        Host.refused(Commands.OK, "Cannot continue transaction.", "Amount entered has exceeded maximum limit. Cannot exceed Rs. 5000|");
        Host.key(UP);
        Host.type("4000");
        Host.key(DOWN);
        Host.pick(1);
        Host.command(Commands.OK);
        Host.mpin("123456");
        // The body names the debit account before the payee.
        assertEquals("svc=3002,HOME,PAL,4000", Host.nextRequest("MBSFT", "USER11"));

        Host.open("FundTransferMenu", 0);
        Host.waitFor("Northwind Mobile Banking");
        Host.pick(1);
        Host.key(DOWN);
        Host.pick(1);
        // Choosing a linked account as payee and the same account to debit is refused, even for an
        // amount of .5.
        Host.enter(1, ".5");
        Host.key(DOWN);
        Host.pick(1);
        Host.command(Commands.OK);
        Host.waitFor("Cannot continue transaction.");
        assertEquals("Account to be credited and debited is the same.|", Host.text());
    }

    @Test
    public void impsTransferChecksItsFieldsInTurn() throws Exception {
        Host.open("FundTransferMenu", 1);
        Host.waitFor("IMPS Funds Transfer");
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please enter amount.|");
        Host.enter(3, "250");
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please select the account to be debited.|");
        Host.key(DOWN);
        Host.pick(1);
        // The mobile number is checked after the amount and the debit account, although it sits
        // four UPs above the debit choice on the form.
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please enter the mobile number of the payee|");
        for (int i = 0; i < 4; i++) {
            Host.key(UP);
        }
        Host.type("9876543210");
        Host.enter(1, "12345");
        Host.key(DOWN);
        Host.key(DOWN);
        Host.key(DOWN);
        Host.pick(1);
        // A five-digit MMID is refused; typing 67 after it gives the seven digits 1234567 seen in
        // the body.
        Host.refused(Commands.OK, "Cannot continue transaction.", "Please enter the correct MMID");
        Host.key(UP);
        Host.key(UP);
        Host.key(UP);
        Host.type("67");
        Host.enter(1, "rent,mäy");
        Host.key(DOWN);
        Host.key(DOWN);
        Host.pick(1);
        Host.command(Commands.OK);
        Host.mpin("123456");
        // The comma in the remark becomes a space, while the non-ASCII letter passes through
        // unchanged; the field before the mobile number is empty.
        assertEquals("svc=3007,,9876543210,1234567,rent mäy,250", Host.nextRequest("MBSFT", "USER11"));
    }

    @Test
    public void customerRequestsSendChequeBookAndOtpRequests() throws Exception {
        Host.open("MainGui", 6);
        Host.waitFor("Acme Mobile Banking");
        Host.key(FIRE);
        Host.mpin("123456");
        // The cheque-book request goes out with an empty argument and, like the enquiries, under
        // the V0122 prefix.
        assertEquals("svc=5001,", Host.nextRequest("MBSFT V0122", "USER11"));

        Host.open("MainGui", 6);
        Host.key(DOWN);
        Host.key(FIRE);
        Host.waitFor("Generate OTP");
        Host.command(new Command("Generate OTP", 2, 1));
        Host.waitFor("Invalid Purpose");
        // An empty purpose raises an alert that returns to the OTP form, where the purpose is then
        // typed.
        assertEquals("Please enter the purpose.|", Host.text());
        Host.waitFor("Generate OTP");
        Host.type("loan");
        Host.command(new Command("Generate OTP", 2, 1));
        Host.mpin("123456");
        assertEquals("svc=5004,loan", Host.nextRequest("MBSFT", "USER11"));
    }
}
