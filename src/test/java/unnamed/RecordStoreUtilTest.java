/*
 * Round-trips every AppState setting through the record store. All fields are set and saved, a
 * sample is overwritten with placeholders, and loading must restore them. The test then checks
 * that a later write to the user-ID record overrides the save issued before it. It also checks
 * that writeDefaults empties the lists and resets the activation code, difference key and its sign
 * to fixed values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecordStoreUtilTest {

    @Test
    public void settingsSurviveSaveAndLoadAndDefaultsClearThem() throws Exception {
        Host.start();
        RecordStoreUtil.ensureRecords();
        AppState.userId = "USER01";
        AppState.mpinChanged = true;
        AppState.mpinSet = true;
        AppState.ownBankPayeeNicknames = "own";
        AppState.ownBankPayeeAccounts = "11111";
        AppState.ownBankPayeeLimits = "500";
        AppState.otherBankPayeeNicknames = "other";
        AppState.otherBankPayeeAccounts = "22222";
        AppState.otherBankPayeeLimits = "900";
        AppState.linkedAccountNicknames = "home";
        AppState.linkedAccountNumbers = "33333";
        AppState.retryCount = 2;
        AppState.pendingNotice = "notice";
        AppState.billerNicknames = "biller";
        AppState.channel = "GPRS";
        AppState.gprsActivationCode = "ABCDE12345";
        AppState.differenceKey = "000930";
        AppState.policyNumbers = "policy";
        AppState.dematAccounts = "IN300";
        AppState.differenceKeySign = "-";
        RecordStoreUtil.saveSettings();
        Thread.sleep(1000); // encrypted records are written by background threads

        // Only some fields are spoiled: the text ones with "?", and the flags and count with false
        // and 0. Each of them must come back from the store.
        AppState.userId = AppState.gprsActivationCode = AppState.dematAccounts = "?";
        AppState.ownBankPayeeNicknames = AppState.differenceKeySign = AppState.differenceKey = "?";
        AppState.retryCount = 0;
        AppState.mpinChanged = AppState.mpinSet = false;
        RecordStoreUtil.loadSettings();
        assertEquals("USER01", AppState.userId);
        assertTrue(AppState.mpinChanged && AppState.mpinSet);
        assertEquals("own 11111 500 other 22222 900 home 33333 2 notice biller GPRS",
                AppState.ownBankPayeeNicknames + " " + AppState.ownBankPayeeAccounts + " " + AppState.ownBankPayeeLimits + " "
                        + AppState.otherBankPayeeNicknames + " " + AppState.otherBankPayeeAccounts + " " + AppState.otherBankPayeeLimits + " "
                        + AppState.linkedAccountNicknames + " " + AppState.linkedAccountNumbers + " "
                        + AppState.retryCount + " " + AppState.pendingNotice + " " + AppState.billerNicknames + " "
                        + AppState.channel);
        assertEquals("ABCDE12345 000930 policy IN300 -", AppState.gprsActivationCode + " "
                + AppState.differenceKey + " " + AppState.policyNumbers + " " + AppState.dematAccounts + " "
                + AppState.differenceKeySign);
        // Record 19 holds the demat accounts and is read with the encryption flag set.
        assertEquals("IN300", RecordStoreUtil.readRecord(19, true));

        // Record 1 is the user-ID record, as the empty ID after loading shows.
        RecordStoreUtil.saveSettings();
        RecordStoreUtil.writeRecord(1, "".getBytes(), true); // deregistering clears the ID so
        Thread.sleep(1000);
        RecordStoreUtil.loadSettings();
        assertEquals("", AppState.userId); // the encrypted writes land in the order issued

        RecordStoreUtil.writeDefaults();
        Thread.sleep(1000);
        RecordStoreUtil.loadSettings();
        assertEquals("", AppState.userId + AppState.ownBankPayeeNicknames + AppState.dematAccounts);
        // The defaults give an activation code of ten zeros, a difference key of 0 and a plus
        // sign.
        assertEquals("0000000000 0 +", AppState.gprsActivationCode + " " + AppState.differenceKey + " "
                + AppState.differenceKeySign);
    }
}
