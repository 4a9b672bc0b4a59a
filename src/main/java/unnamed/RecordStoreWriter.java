package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Encrypts a value under the record store key and writes it to its record, off the caller's
 * thread. It writes to the store it was handed while that is open, else it opens the store
 * itself. It closes none: MicroEmulator hands every opener the one store instance, so a close
 * here would close it under a caller still using it.
 */
class RecordStoreWriter extends Thread {

    private final RecordStore recordStore;
    private final byte[] value;
    private final int recordId;
    private final int offset;

    RecordStoreWriter(RecordStore recordStore, byte[] value, int recordId, int offset) {
        this.recordStore = recordStore;
        this.value = value;
        this.recordId = recordId;
        this.offset = offset;
    }

    public void run() {
        byte[] plain = new byte[value.length - offset];
        System.arraycopy(value, offset, plain, 0, plain.length);
        byte[] key = CipherUtil.deriveKey("PASSWORD_PLACEHOLDER", "SALT_PLACEHOLDER", 16);
        byte[] encrypted = CipherUtil.encrypt(plain, key);
        try {
            RecordStore store = recordStore;
            try {
                store.getName(); // throws when there is none or it has been closed
            } catch (Exception noneOrClosed) {
                store = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
            }
            store.setRecord(recordId, encrypted, 0, encrypted.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
