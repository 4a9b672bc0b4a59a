package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;

/** The AES block engine CipherUtil encrypts with. */
public class BlockCipher extends AESEngine {
}
