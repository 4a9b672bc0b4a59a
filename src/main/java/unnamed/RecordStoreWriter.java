package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Encrypts a value under the record store key and writes it to its record, off the caller's
 * thread. The writers land in the order they were made: each waits for the one made before it.
 * The write holds the lock of RecordStoreUtil, whose operations run one at a time, since
 * MicroEmulator's on-disk store reads the whole file on open and rewrites it on each write. By
 * then the store the caller handed over is closed, so the writer opens and closes its own.
 */
class RecordStoreWriter extends Thread {

    /**
     * The writer made most recently. It is read and set only under the class lock.
     */
    private static RecordStoreWriter last;

    private RecordStoreWriter previous;
    private final byte[] value;
    private final int recordId;
    private final int offset;

    RecordStoreWriter(RecordStore recordStore, byte[] value, int recordId, int offset) {
        this.value = value;
        this.recordId = recordId;
        this.offset = offset;
        synchronized (RecordStoreWriter.class) {
            // Chaining under the lock makes previous exactly the writer made before this one, even
            // when writers are made on different threads.
            previous = last;
            last = this;
        }
    }

    public void run() {
        // Only value from offset onward is stored, so offset must lie between 0 and value.length.
        byte[] plain = new byte[value.length - offset];
        System.arraycopy(value, offset, plain, 0, plain.length);
        byte[] key = CipherUtil.deriveKey("PASSWORD_PLACEHOLDER", "SALT_PLACEHOLDER", 16);
        byte[] encrypted = CipherUtil.encrypt(plain, key);
        try {
            if (previous != null) {
                previous.join();
                // Dropping the reference lets the finished writer be collected instead of keeping
                // the whole chain alive.
                previous = null;
            }
            synchronized (RecordStoreUtil.class) {
                RecordStore store = RecordStore.openRecordStore("SBIRMS1", true, 0, true);
                try {
                    store.setRecord(recordId, encrypted, 0, encrypted.length);
                } finally {
                    store.closeRecordStore();
                }
            }
        } catch (InterruptedException e) {
            // An interrupted wait skips this writer's write altogether.
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
