package unnamed;

import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/** Derives a 128-bit AES key from a password and salt with PBKDF2. */
public class KeyDerivation {

    public static byte[] derive(String password, String salt, int iterations) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator();
        generator.init(password.getBytes(), salt.getBytes(), iterations);
        return ((KeyParameter) generator.generateDerivedParameters(128)).getKey();
    }
}
