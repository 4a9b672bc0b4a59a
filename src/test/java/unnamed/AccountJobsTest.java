package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import bankserver.BankServer;

/** The account jobs, used with the keys and soft keys in the running MIDlet. */
public class AccountJobsTest {

    private static int smsCount;

    @Before
    public void startApplication() throws Exception {
        Host.start(BankingMidlet.class.getName());
        smsCount = org.microemu.cldc.sms.Connection.SENT.size();
    }

    private static String nextSms() throws InterruptedException {
        return Host.sms(++smsCount);
    }

    @Test
    public void loginStoresTheFirstIdAndResetsAfterWrongOnes() throws Exception {
        RecordStoreUtil.writeDefaults();
        Thread.sleep(300);
        RecordStoreUtil.loadSettings();
        ScreenManager.getScreen("LoginGui").loadData();
        Host.settle();
        Host.type("abc");
        Host.command(Commands.loginCommand);
        Host.waitFor("Invalid User ID");

        ScreenManager.getScreen("LoginGui").loadData();
        Host.type("USER01");
        Host.command(Commands.loginCommand);
        Host.waitFor("Terms & Conditions");
        Thread.sleep(300);
        AppState.lastResponse = "";
        RecordStoreUtil.loadSettings(); // as the next start does
        assertEquals("USER01", AppState.lastResponse);
        Host.command(Commands.BACK);
        Host.waitFor("Login");

        for (int left = 3; left >= 1; left--) {
            Host.type("OTHER1");
            Host.command(Commands.loginCommand);
            Host.waitFor("Invalid User ID");
            assertTrue(Host.text(), Host.text().indexOf("after more " + left + " wrong attempts") != -1);
            ScreenManager.getScreen("LoginGui").loadData();
        }
        Host.type("OTHER1");
        Host.command(Commands.loginCommand);
        Host.waitFor("Invalid User ID");
        assertEquals("Application has been reset.|", Host.text());
        assertEquals("", AppState.lastResponse);
    }

    @Test
    public void changeMpinSendsTheNewMpinUnderTheOldOne() throws Exception {
        RecordStoreUtil.writeDefaults();
        Thread.sleep(300);
        RecordStoreUtil.loadSettings();
        ScreenManager.getScreen("LoginGui").loadData();
        Host.settle();
        Host.type("USER02");
        Host.command(Commands.loginCommand);
        Host.waitFor("Terms & Conditions");
        Host.command(Commands.ACCEPT);
        Host.waitFor("Change MPIN");
        Host.enter(0, "111111");
        Host.enter(1, "123456");
        Host.enter(1, "654321");
        Host.command(Commands.CHANGE);
        Host.waitFor("Mpin Error");
        assertEquals("Invalid data.|", Host.text());

        Host.waitFor("Change MPIN"); // the alert times out back to the form
        Host.key(-1);
        Host.key(-1);
        Host.enter(0, "111111");
        Host.enter(1, "123456");
        Host.enter(1, "123456");
        Host.command(Commands.CHANGE);
        String sms = nextSms();
        assertTrue(sms, sms.startsWith("MBSCM USER02,"));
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
        assertEquals("SMS", RecordStoreUtil.readRecord(15, false));

        HttpServer server = BankServer.start(0, "USER01", "123456");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            Host.open("SettingsMenuGui", 0);
            Host.key(-2);
            Host.key(-5); // GPRS
            Host.mpin("123456");
            Host.waitFor("GPRS Activation");
            String code = AppState.blankAccountPadding;
            assertTrue(code, code.matches("[A-Z0-9]{10}"));
            Thread.sleep(300);
            assertEquals(code, RecordStoreUtil.readRecord(16, true));
            Host.type("123");
            Host.command(new Command("Continue", 4, 1));
            Host.waitFor("Invalid MPIN");
            assertEquals("Enter MPIN again.|", Host.text());
            Host.waitFor("GPRS Activation");
            Host.type("123456");
            Host.command(new Command("Continue", 4, 1));
            Host.waitFor("Response");
            assertEquals("MBSFT received: SVC=1005," + code + "|", Host.text());
        } finally {
            server.stop(0);
        }
        Host.command(Commands.OK);
        Host.waitFor("Northwind Money");
        Host.open("MainGui", 11); // version: Update goes over GPRS to a server that is down now
        Host.command(new Command("Update", 4, 1));
        Host.waitFor("Connection Failure");

        AppState.blankAccountPadding = "0000000000";
        Host.open("MainGui", 11);
        Host.command(new Command("Update", 4, 1));
        Host.waitFor("Error");
        assertTrue(Host.text().startsWith("Device is not activated"));
        AppState.spareText1 = "SMS";
    }
}
