package unnamed;

import org.bouncycastle.util.encoders.Base64Encoder;

/** The Base64 encoder Base64Codec writes and reads through. */
public class Base64Engine extends Base64Encoder {
}
