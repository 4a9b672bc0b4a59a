/*
 * Checks that CipherUtil round-trips a message longer than one block under a key derived from the
 * user ID and MPIN.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CipherUtilTest {

    @Test
    public void encryptedDataDecryptsUnderTheSameKeyOnly() {
        byte[] key = CipherUtil.deriveKey("USER01", "123456", 16);
        byte[] plain = "svc=4001,1234567890 and some more than one block".getBytes();
        byte[] encoded = CipherUtil.encrypt(plain, key);

        assertEquals(new String(plain), new String(CipherUtil.decryptEncoded(encoded, key)));

        byte[] otherKey = CipherUtil.deriveKey("USER01", "654321", 16);
        String other;
        // A different MPIN must not give back the plain text: the decryption either throws, which
        // is counted as null, or yields other bytes.
        try {
            other = new String(CipherUtil.decryptEncoded(encoded, otherKey));
        } catch (RuntimeException e) {
            other = null;
        }
        assertFalse(new String(plain).equals(other));
    }
}
