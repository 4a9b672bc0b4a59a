/*
 * Drives the account jobs end to end through Host in the running MIDlet: login, change MPIN, GPRS
 * activation, change mobile number, deregister, synchronize, feedback, refer, forgot MPIN and
 * version update. Most tests first reset the settings and log in, either inline or through
 * Host.home. Each outgoing SMS is checked either whole or, for encrypted requests, by decrypting
 * it with Host.request under the user ID and an MPIN. The application is started only once per
 * JVM, so state in AppState, such as the channel, carries over from one test to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import bankserver.BankServer;

/** The account jobs, used with the keys and soft keys in the running MIDlet. */
public class AccountJobsTest {

    @Before
    public void startApplication() throws Exception {
        // Returns at once if the MIDlet already runs, but still waits out a wait screen that an
        // earlier test left showing, and marks all SMS sent so far as seen.
        Host.startApplication();
    }


    @Test
    public void loginStoresTheFirstIdAndResetsAfterWrongOnes() throws Exception {
        // Resets the records, waits for the background writes, then reloads so AppState matches
        // the defaults.
        RecordStoreUtil.writeDefaults();
        Thread.sleep(300);
        RecordStoreUtil.loadSettings();
        Host.show("LoginGui");
        Host.type("abc");
        Host.command(Commands.loginCommand);
        // An ID like "abc" is refused before any ID is stored.
        Host.waitFor("Invalid User ID");

        Host.show("LoginGui");
        Host.type("USER01");
        Host.command(Commands.loginCommand);
        Host.waitFor("Terms & Conditions");
        Thread.sleep(300);
        // Clearing the in-memory ID and reloading proves that USER01 came back from the record
        // store; the sleep lets the background write finish first.
        AppState.userId = "";
        RecordStoreUtil.loadSettings(); // as the next start does
        assertEquals("USER01", AppState.userId);
        Host.command(Commands.BACK);
        Host.waitFor("Login");

        // With an ID stored, each different ID is refused and the alert counts the attempts left,
        // 3, then 2, then 1. LoginGui is shown again after each alert.
        for (int left = 3; left >= 1; left--) {
            Host.type("OTHER1");
            Host.command(Commands.loginCommand);
            Host.waitFor("Invalid User ID");
            assertTrue(Host.text(), Host.text().indexOf("after more " + left + " wrong attempts") != -1);
            Host.show("LoginGui");
        }
        // The fourth wrong ID resets the application, so the alert text changes and the stored ID
        // is cleared.
        Host.type("OTHER1");
        Host.command(Commands.loginCommand);
        Host.waitFor("Invalid User ID");
        assertEquals("Application has been reset.|", Host.text());
        assertEquals("", AppState.userId);
    }

    @Test
    public void changeMpinSendsTheNewMpinUnderTheOldOne() throws Exception {
        RecordStoreUtil.writeDefaults();
        Thread.sleep(300);
        RecordStoreUtil.loadSettings();
        Host.show("LoginGui");
        Host.type("USER02");
        Host.command(Commands.loginCommand);
        Host.waitFor("Terms & Conditions");
        Host.command(Commands.ACCEPT);
        Host.waitFor("Change MPIN");
        // Old MPIN, new MPIN, then a confirmation that differs from the new MPIN, so the request
        // is refused as invalid.
        Host.enter(0, "111111");
        Host.enter(1, "123456");
        Host.enter(1, "654321");
        Host.command(Commands.CHANGE);
        Host.waitFor("Mpin Error");
        assertEquals("Invalid data.|", Host.text());

        Host.waitFor("Change MPIN"); // the alert times out back to the form
        // These two key presses bring the focus back to the first field before all three fields
        // are typed again.
        Host.key(-1);
        Host.key(-1);
        Host.enter(0, "111111");
        Host.enter(1, "123456");
        Host.enter(1, "123456");
        Host.command(Commands.CHANGE);
        String sms = Host.nextSms();
        assertTrue(sms, sms.startsWith("MBSCM USER02,"));
        // The new MPIN travels encrypted under the key derived from the old MPIN, 111111.
        assertEquals("svc=123456", Host.request(sms, "USER02", "111111"));
        Host.waitFor("Northwind Money");
    }

    @Test
    public void gprsActivationStoresTheCodeAndRequestsGoOverGprs() throws Exception {
        Host.home("USER01");
        Host.open("SettingsMenuGui", 0);
        Host.waitFor("Northwind Money");
        Host.key(-5); // SMS
        Thread.sleep(200);
        // Choosing SMS on the first Settings entry is written to record 15.
        assertEquals("SMS", RecordStoreUtil.readRecord(15, false));

        // The server's actual port is read back and set as the HTTP proxy, so the application's
        // GPRS requests reach this local server.
        HttpServer server = BankServer.start(0, "USER01", "123456");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            Host.open("SettingsMenuGui", 0);
            Host.key(-2);
            Host.key(-5); // GPRS
            Host.mpin("123456");
            Host.waitFor("GPRS Activation");
            String code = AppState.gprsActivationCode;
            // The activation code is ten upper-case letters or digits, and it is also written to
            // record 16.
            assertTrue(code, code.matches("[A-Z0-9]{10}"));
            Thread.sleep(300);
            assertEquals(code, RecordStoreUtil.readRecord(16, true));
            Host.type("123");
            Host.command(new Command("Continue", 4, 1));
            // A wrong MPIN on the activation form brings an alert and then returns to the form.
            Host.waitFor("Invalid MPIN");
            assertEquals("Enter MPIN again.|", Host.text());
            Host.waitFor("GPRS Activation");
            Host.type("123456");
            Host.command(new Command("Continue", 4, 1));
            Host.waitFor("Response");
            // The server answers with the request it received, which carries service 1005 and this
            // activation code.
            assertEquals("MBSFT received: SVC=1005," + code + "|", Host.text());
        } finally {
            server.stop(0);
        }
        Host.command(Commands.OK);
        Host.waitFor("Northwind Money");
        // The server is stopped by now, so Update, which goes over GPRS, ends in a connection
        // failure.
        Host.open("MainGui", 11); // version: Update goes over GPRS to a server that is down now
        Host.command(new Command("Update", 4, 1));
        Host.waitFor("Connection Failure");

        // Replacing the stored activation code makes Update fail with "Device is not activated".
        AppState.gprsActivationCode = "0000000000";
        Host.open("MainGui", 11);
        Host.command(new Command("Update", 4, 1));
        Host.waitFor("Error");
        assertTrue(Host.text().startsWith("Device is not activated"));
        // The channel is shared state, so it is set back to SMS for the tests that run after this
        // one.
        AppState.channel = "SMS";
    }

    @Test
    public void changeMobileNumberChecksTheNumberThenSendsIt() throws Exception {
        Host.home("USER03");
        Host.open("SettingsMenuGui", 3);
        Host.waitFor("Change Mobile Number");
        Host.type("98765");
        // A five-digit number is refused.
        Host.refused(Commands.REQUEST, "Error", "Invalid mobile number.|");
        Host.type("9876543210");
        Host.command(Commands.REQUEST);
        Host.mpin("123456");
        String sms = Host.nextSms();
        assertTrue(sms, sms.startsWith("MBSCMB USER03,"));
        // The ten-digit number is sent with the +91 prefix.
        assertEquals("svc=+919876543210", Host.request(sms, "USER03", "123456"));
    }

    @Test
    public void deregisterResetsTheSettingsAndSendsTheRequest() throws Exception {
        Host.home("USER04");
        Host.open("SettingsMenuGui", 5);
        Host.waitFor("Deregister Account");
        Host.command(Commands.DEREGISTER);
        Host.waitFor("User Confirmation");
        Host.command(Commands.CONFIRM);
        Host.mpin("123456");
        String sms = Host.nextSms();
        assertTrue(sms, sms.startsWith("MBSFT USER04,"));
        assertEquals("svc=1002", Host.request(sms, "USER04", "123456"));
        Host.waitFor("Login");
        Thread.sleep(300);
        // Concatenating the two values asserts that both the in-memory ID and record 1 are empty
        // after deregistering.
        assertEquals("", AppState.userId + RecordStoreUtil.readRecord(1, true));
    }

    @Test
    public void synchronizeSendsGetKeyAndStoresTheKeyAndSign() throws Exception {
        Host.home("USER05");
        Host.open("SettingsMenuGui", 4);
        Host.waitFor("Northwind Pocket Finance");
        Host.command(Commands.GET_KEY);
        // Get Key sends a plain timestamp enquiry whose value begins with "20".
        assertTrue(Host.nextSms().startsWith("MBSENQ TSTMP,20"));

        Host.open("SettingsMenuGui", 4);
        Host.key(-2);
        Host.key(-8); // the stored key "0"
        Host.command(Commands.OK);
        // Ok with the key field emptied is refused.
        Host.waitFor("Cannot Continue Transaction");
        assertEquals("Please enter the key.|", Host.text());

        Host.open("SettingsMenuGui", 4);
        Host.key(-5); // open the sign list, choose "-"
        Host.key(-2);
        Host.key(-5);
        Host.key(-2);
        Host.key(-8);
        Host.type("000100");
        Host.command(Commands.OK);
        Host.waitFor("Northwind Money");
        // The key is stored in record 17 and the chosen sign in record 20.
        assertEquals("000100 -", RecordStoreUtil.readRecord(17, false) + " " + RecordStoreUtil.readRecord(20, false));
        // The shifted timestamp is read under the stored key and sign, then read again after
        // differenceKey is set back to "0". Adding 86400 before the modulo covers a wrap past
        // midnight: a shifted time of 86360 and a now of 20 give 60, and 60 - 60 = 0 passes. The
        // check passes for any gap of up to 61 seconds.
        int shifted = seconds(CodeUtils.currentShiftedTimestamp());
        AppState.differenceKey = "0";
        int now = seconds(CodeUtils.currentShiftedTimestamp());
        assertTrue(shifted + " " + now, (now - shifted + 86400) % 86400 - 60 <= 1);
    }

    /** The time of day of a yyyyMMddHHmmss timestamp, in seconds. */
    private static int seconds(String timestamp) {
        // Characters 8 to 9 are hours, 10 to 11 minutes and 12 onward seconds. A time part of
        // 123045 gives 12*3600 + 30*60 + 45 = 45045.
        return Integer.parseInt(timestamp.substring(8, 10)) * 3600 + Integer.parseInt(timestamp.substring(10, 12)) * 60
                + Integer.parseInt(timestamp.substring(12));
    }

    @Test
    public void feedbackReferForgotMpinAndVersionSendTheirRequests() throws Exception {
        Host.home("USER06");
        Host.open("MainGui", 8);
        // Ok with no feedback typed is refused.
        Host.command(Commands.OK);
        Host.waitFor("Cannot Continue Transaction");
        assertTrue(Host.text().startsWith("Please enter your feedback"));
        Host.open("MainGui", 8);
        Host.key(-2);
        Host.type("Nice app");
        Host.command(Commands.OK);
        // Feedback is sent as plain text after the user ID, not encrypted.
        assertEquals("MBSFBK USER06,Nice app", Host.nextSms());

        Host.open("MainGui", 9);
        Host.key(-2);
        Host.type("98765");
        Host.command(Commands.OK);
        Host.waitFor("Cannot Continue Transaction");
        // A five-digit referral number is refused.
        assertEquals("Please check the mobile number.|", Host.text());
        Host.open("MainGui", 9);
        Host.key(-2);
        Host.type("9876543210");
        Host.command(Commands.OK);
        assertEquals("MBSRFR V0122 9876543210", Host.nextSms());

        Host.open("MainGui", 10);
        Host.waitFor("User Confirmation");
        Host.command(Commands.CONFIRM);
        // Forgot MPIN sends only the code and the user ID, with nothing after the comma.
        assertEquals("MBSFM USER06,", Host.nextSms());

        Host.open("MainGui", 11);
        Host.command(new Command("Update", 4, 1));
        // The channel is SMS again here, so the version enquiry goes out as an SMS.
        assertEquals("MBSENQ APPVER,1.2.2", Host.nextSms());
    }
}
