package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordStoreUtilTest {

    @Test
    public void settingsSurviveSaveAndLoadAndDefaultsClearThem() throws Exception {
        Host.start();
        RecordStoreUtil.ensureRecords();
        AppState.lastResponse = "USER01";
        AppState.loggedIn = true;
        AppState.mpinSet = true;
        AppState.selfAccountDetails = "own";
        AppState.cachedData1 = "11111";
        AppState.cachedData2 = "500";
        AppState.profileId = "other";
        AppState.cachedData3 = "22222";
        AppState.mobileNumber = "900";
        AppState.linkedAccountNicknames = "home";
        AppState.linkedAccountNumbers = "33333";
        AppState.retryCount = 2;
        AppState.pendingNotice = "notice";
        AppState.deviceId = "biller";
        AppState.spareText1 = "GPRS";
        AppState.blankAccountPadding = "ABCDE12345";
        AppState.statusCode = "000930";
        AppState.emptyText = "policy";
        AppState.dematAccounts = "IN300";
        AppState.spareText2 = "-";
        RecordStoreUtil.saveSettings();
        Thread.sleep(1000); // encrypted records are written by background threads

        AppState.lastResponse = AppState.blankAccountPadding = AppState.dematAccounts = "?";
        AppState.selfAccountDetails = AppState.spareText2 = AppState.statusCode = "?";
        AppState.retryCount = 0;
        AppState.loggedIn = AppState.mpinSet = false;
        RecordStoreUtil.loadSettings();
        assertEquals("USER01", AppState.lastResponse);
        assertTrue(AppState.loggedIn && AppState.mpinSet);
        assertEquals("own 11111 500 other 22222 900 home 33333 2 notice biller GPRS",
                AppState.selfAccountDetails + " " + AppState.cachedData1 + " " + AppState.cachedData2 + " "
                        + AppState.profileId + " " + AppState.cachedData3 + " " + AppState.mobileNumber + " "
                        + AppState.linkedAccountNicknames + " " + AppState.linkedAccountNumbers + " "
                        + AppState.retryCount + " " + AppState.pendingNotice + " " + AppState.deviceId + " "
                        + AppState.spareText1);
        assertEquals("ABCDE12345 000930 policy IN300 -", AppState.blankAccountPadding + " "
                + AppState.statusCode + " " + AppState.emptyText + " " + AppState.dematAccounts + " "
                + AppState.spareText2);
        assertEquals("IN300", RecordStoreUtil.readRecord(19, true));

        RecordStoreUtil.saveSettings();
        RecordStoreUtil.writeRecord(1, "".getBytes(), true); // deregistering clears the ID so
        Thread.sleep(1000);
        RecordStoreUtil.loadSettings();
        assertEquals("", AppState.lastResponse); // the encrypted writes land in the order issued

        RecordStoreUtil.writeDefaults();
        Thread.sleep(1000);
        RecordStoreUtil.loadSettings();
        assertEquals("", AppState.lastResponse + AppState.selfAccountDetails + AppState.dematAccounts);
        assertEquals("0000000000 0 +", AppState.blankAccountPadding + " " + AppState.statusCode + " "
                + AppState.spareText2);
    }
}
