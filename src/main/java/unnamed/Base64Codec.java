/*
 * Encodes and decodes Base64 through one shared Bouncy Castle encoder. Output is collected in a
 * byte stream, and any IOException becomes an unchecked RuntimeException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.Base64Encoder;

public final class Base64Codec {
  private static final Base64Encoder codec = new Base64Encoder();

  public static byte[] encode(byte[] data) {
    // Presizes the buffer to the encoded length, since each started 3-byte group becomes 4
    // characters: 5 bytes give (5 + 2) / 3 = 2 groups, and 2 << 2 = 8.
    int len = (data.length + 2) / 3 << 2;
    ByteArrayOutputStream bos = new ByteArrayOutputStream(len);

    try {
      codec.encode(data, 0, data.length, bos);
    } catch (IOException e) {
      throw new RuntimeException("exception encoding base64 string: " + e);
    }

    return bos.toByteArray();
  }

  public static byte[] decode(byte[] data) {
    // This is only an estimate. 8 input characters give 6, which is an upper bound when padding is
    // present, and the stream grows if needed.
    int len = data.length / 4 * 3;
    ByteArrayOutputStream bos = new ByteArrayOutputStream(len);

    try {
      codec.decode(data, 0, data.length, bos);
    } catch (IOException e) {
      throw new RuntimeException("exception decoding base64 string: " + e);
    }

    return bos.toByteArray();
  }
}
