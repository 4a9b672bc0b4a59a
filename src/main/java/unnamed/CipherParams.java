package unnamed;

import org.bouncycastle.crypto.params.KeyParameter;

/** The key BlockCipher is initialised with. */
public class CipherParams extends KeyParameter {

    public CipherParams(byte[] key) {
        super(key);
    }
}
