/*
 * Persists the AppState settings in twenty fixed records, ids 1 to 20, of one RMS record store,
 * opened private and writable and created when absent. ensureRecords has to run before any write,
 * because setRecord only replaces existing ids. saveSettings copies AppState into the records,
 * loadSettings reads them back, and writeDefaults blanks them. Records 1, 16 and 19 are handed to
 * RecordStoreWriter threads and read back with CipherUtil.decryptEncoded using a 16-byte key from
 * CipherUtil.deriveKey; the rest hold plain text. Every method that touches the store directly is
 * synchronized on the class.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreUtil {
    /**
     * Appends twenty empty records in one go whenever fewer than twenty exist; on a new store ids
     * start at 1, so this creates ids 1 to 20, which the other methods address directly.
     */
    public static synchronized void ensureRecords() throws RecordStoreException {
        RecordStore recordStore = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
        try {
            if (recordStore.getNumRecords() < 20) {
                byte[] bytes = "".getBytes();
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
                recordStore.addRecord(bytes, 0, bytes.length);
            }
        } catch (RecordStoreException ex) {
            recordStore.closeRecordStore();
            throw ex;
        }
        recordStore.closeRecordStore();
    }

    /**
     * Blanks every record except 3, so the mpinSet flag survives; record 16 gets ten zeros and
     * record 17 "0", matching what DeregisterGui.resetSettings puts in AppState.
     */
    public static synchronized void writeDefaults() throws RecordStoreException {
        RecordStore recordStore = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
        byte[] bytes = "".getBytes();
        try {
            // Records 1, 16 and 19 take the encrypted path, so their writes run on separate
            // threads and may finish after this method returns.
            writeRecord(1, bytes, true, recordStore);
            writeRecord(2, bytes, false, recordStore);
            writeRecord(4, bytes, false, recordStore);
            writeRecord(5, bytes, false, recordStore);
            writeRecord(6, bytes, false, recordStore);
            writeRecord(7, bytes, false, recordStore);
            writeRecord(8, bytes, false, recordStore);
            writeRecord(9, bytes, false, recordStore);
            writeRecord(10, bytes, false, recordStore);
            writeRecord(11, bytes, false, recordStore);
            writeRecord(12, bytes, false, recordStore);
            writeRecord(13, bytes, false, recordStore);
            writeRecord(14, bytes, false, recordStore);
            writeRecord(15, bytes, false, recordStore);
            writeRecord(16, "0000000000".getBytes(), true, recordStore);
            writeRecord(17, Long.toString(0L).getBytes(), false, recordStore);
            writeRecord(18, bytes, false, recordStore);
            writeRecord(19, bytes, true, recordStore);
            writeRecord(20, bytes, false, recordStore);
        } catch (RecordStoreException ex) {
            recordStore.closeRecordStore();
            throw ex;
        }
        recordStore.closeRecordStore();
    }

    /**
     * Booleans are stored as the text "true" or "false" and retryCount as decimal text, which
     * loadSettings turns back with equals("true") and Integer.parseInt.
     */
    public static synchronized void saveSettings() throws RecordStoreException {
        RecordStore recordStore = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
        try {
            // This record order is the layout loadSettings reads: 1 user id, 2 and 3 mpin flags, 4
            // to 6 own-bank payees, 7 to 9 other-bank payees, 10 and 11 linked accounts, 12 retry
            // count, 13 notice, 14 billers, 15 channel, 16 activation code, 17 difference key, 18
            // policy numbers, 19 demat accounts, 20 key sign.
            writeRecord(1, AppState.userId.getBytes(), true, recordStore);
            if (AppState.mpinChanged) {
                writeRecord(2, "true".getBytes(), false, recordStore);
            } else {
                writeRecord(2, "false".getBytes(), false, recordStore);
            }
            if (AppState.mpinSet) {
                writeRecord(3, "true".getBytes(), false, recordStore);
            } else {
                writeRecord(3, "false".getBytes(), false, recordStore);
            }
            writeRecord(4, AppState.ownBankPayeeNicknames.getBytes(), false, recordStore);
            writeRecord(5, AppState.ownBankPayeeAccounts.getBytes(), false, recordStore);
            writeRecord(6, AppState.ownBankPayeeLimits.getBytes(), false, recordStore);
            writeRecord(7, AppState.otherBankPayeeNicknames.getBytes(), false, recordStore);
            writeRecord(8, AppState.otherBankPayeeAccounts.getBytes(), false, recordStore);
            writeRecord(9, AppState.otherBankPayeeLimits.getBytes(), false, recordStore);
            writeRecord(10, AppState.linkedAccountNicknames.getBytes(), false, recordStore);
            writeRecord(11, AppState.linkedAccountNumbers.getBytes(), false, recordStore);
            writeRecord(12, ("" + AppState.retryCount).getBytes(), false, recordStore);
            writeRecord(13, AppState.pendingNotice.getBytes(), false, recordStore);
            writeRecord(14, AppState.billerNicknames.getBytes(), false, recordStore);
            writeRecord(15, AppState.channel.getBytes(), false, recordStore);
            writeRecord(16, AppState.gprsActivationCode.getBytes(), true, recordStore);
            writeRecord(17, AppState.differenceKey.getBytes(), false, recordStore);
            writeRecord(18, AppState.policyNumbers.getBytes(), false, recordStore);
            writeRecord(19, AppState.dematAccounts.getBytes(), true, recordStore);
            writeRecord(20, AppState.differenceKeySign.getBytes(), false, recordStore);
        } catch (RecordStoreException ex) {
            recordStore.closeRecordStore();
            throw ex;
        }
        recordStore.closeRecordStore();
    }

    /**
     * Passing a null store makes writeRecordRange open and close its own store for a plain write.
     */
    public static void writeRecord(int recordId, byte[] value, boolean encrypt) throws RecordStoreException {
        writeRecord(recordId, value, encrypt, null);
    }

    public static void writeRecord(int recordId, byte[] value, boolean encrypt, RecordStore recordStore) throws RecordStoreException {
        writeRecordRange(recordId, value, 0, value.length, encrypt, recordStore);
    }

    /**
     * Plain writes replace the record's bytes in place; encrypted ones are handed to a
     * RecordStoreWriter thread with the store, value, id and offset, and this method returns
     * without waiting for it.
     */
    public static synchronized void writeRecordRange(int recordId, byte[] value, int offset, int numBytes, boolean encrypt, RecordStore recordStore) throws RecordStoreException {
        if (encrypt) {
            // encrypted values are written by a background thread
            RecordStoreWriter recordStoreWriter = new RecordStoreWriter(recordStore, value, recordId, offset);
            recordStoreWriter.start();
        } else {
            RecordStore auxStore;
            if (recordStore != null) {
                auxStore = recordStore;
            } else {
                auxStore = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
            }
            auxStore.setRecord(recordId, value, offset, numBytes);
            // only a store opened here is closed here
            if (recordStore == null && auxStore != null) {
                try {
                    // A failure while closing is ignored, so a write that already completed is not
                    // reported as failed.
                    auxStore.closeRecordStore();
                } catch (RecordStoreException rse) {
                }
            }
        }
    }

    /**
     * Opens, reads and closes the store before decoding; RMS returns null for a record with no
     * data, so an empty record reads as "" in both modes.
     */
    public static synchronized String readRecord(int recordId, boolean encrypt) throws RecordStoreException {
        RecordStore recordStore = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
        byte[] encodedBytes = recordStore.getRecord(recordId);
        recordStore.closeRecordStore();
        // The key is derived on every call, even for plain reads; decryptEncoded is only used when
        // encrypt is true.
        byte[] password = CipherUtil.deriveKey("PASSWORD_PLACEHOLDER", "SALT_PLACEHOLDER", 16);
        if (encrypt) {
            return encodedBytes == null ? "" : new String(CipherUtil.decryptEncoded(encodedBytes, password));
        } else {
            return encodedBytes == null ? "" : new String(encodedBytes);
        }
    }

    /**
     * Reads records 1 to 20 back into AppState with one store open and one key derivation; a
     * record with no data, such as one just added by ensureRecords, falls back to a default
     * instead of being parsed.
     */
    public static synchronized void loadSettings() throws RecordStoreException {
        RecordStore recordStore = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
        try {
            byte[] buf = recordStore.getRecord(1);
            byte[] password = CipherUtil.deriveKey("PASSWORD_PLACEHOLDER", "SALT_PLACEHOLDER", 16);
            // Records 1, 16 and 19 go through decryptEncoded with the shared key; the others are
            // decoded as plain text.
            AppState.userId = buf == null ? "" : new String(CipherUtil.decryptEncoded(buf, password));
            buf = recordStore.getRecord(2);
            if (buf != null) {
                // Only the exact text "true" gives true; any other content, such as "false", gives
                // false.
                AppState.mpinChanged = (new String(buf)).equals("true");
            } else {
                AppState.mpinChanged = false;
            }
            buf = recordStore.getRecord(3);
            if (buf != null) {
                AppState.mpinSet = (new String(buf)).equals("true");
            } else {
                AppState.mpinSet = false;
            }
            buf = recordStore.getRecord(4);
            AppState.ownBankPayeeNicknames = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(5);
            AppState.ownBankPayeeAccounts = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(6);
            AppState.ownBankPayeeLimits = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(7);
            AppState.otherBankPayeeNicknames = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(8);
            AppState.otherBankPayeeAccounts = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(9);
            AppState.otherBankPayeeLimits = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(10);
            AppState.linkedAccountNicknames = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(11);
            AppState.linkedAccountNumbers = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(12);
            // Record 12 must hold decimal text such as "3", as written by saveSettings from
            // retryCount.
            AppState.retryCount = buf == null ? 0 : Integer.parseInt(new String(buf));
            buf = recordStore.getRecord(13);
            AppState.pendingNotice = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(14);
            AppState.billerNicknames = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(15);
            AppState.channel = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(16);
            // Missing values get their own defaults: ten zeros for the activation code, the
            // current differenceKey kept for record 17, and "+" for the key sign in record 20.
            AppState.gprsActivationCode = buf == null ? "0000000000" : new String(CipherUtil.decryptEncoded(buf, password));
            buf = recordStore.getRecord(17);
            AppState.differenceKey = buf == null ? AppState.differenceKey : new String(buf);
            buf = recordStore.getRecord(18);
            AppState.policyNumbers = buf == null ? "" : new String(buf);
            buf = recordStore.getRecord(19);
            AppState.dematAccounts = buf == null ? "" : new String(CipherUtil.decryptEncoded(buf, password));
            buf = recordStore.getRecord(20);
            AppState.differenceKeySign = buf == null ? "+" : new String(buf);
        } catch (RecordStoreException ex) {
            recordStore.closeRecordStore();
            throw ex;
        }
        recordStore.closeRecordStore();
    }

}
