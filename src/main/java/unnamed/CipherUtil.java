package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

/** Provides methods for encryption and decryption. */
public class CipherUtil {

	/**
	 * Encrypts data using key.
	 * 
	 * @param data
	 *            The plain text to be encrypted
	 * @param key
	 *            The key used for encryption
	 * @return The encrypted data
	 */
	public static byte[] encrypt(final byte[] data, final byte[] key) {
		// The output is Base64 of encryptPadded, so it must be read back with decryptEncoded, not
		// decryptPadded.
		return encryptEncoded(data, key);
	}

	/**
	 * Decrypts data using key.
	 * 
	 * @param data
	 *            The encoded encrypted text
	 * @param key
	 *            The key used for decryption
	 * @return The data in clear text
	 */
	public static byte[] decryptEncoded(final byte[] data, final byte[] key) {
		return decryptPadded(Base64Codec.decode(data), key);
	}

	/**
	 * Decrypts data using key.
	 * 
	 * @param data
	 *            The encrypted text
	 * @param key
	 *            The key used for decryption
	 * @return The data in clear text
	 */
	public static byte[] decryptPadded(final byte[] data, final byte[] key) {
		// This reverses encryptPadded. The input length must be a multiple of 16 bytes, and the
		// first 4 decrypted bytes hold the real length as a big-endian int.
		final KeyParameter cp = new KeyParameter(key);
		final AESEngine cipher = new AESEngine();
		cipher.init(false, cp);

		// the output has the size of the encrypted input
		final byte[] out = new byte[data.length];

		int offset = 0;

		while (offset < out.length) {
			final byte[] block = new byte[16];

			cipher.processBlock(data, offset, block, 0);

			System.arraycopy(block, 0, out, offset, 16);
			offset += 16;
		}

		// Read the actual data lenght from the plain text.
		final int realLen = ByteUtils.readIntBigEndian(out);

		// A wrong key yields a random length prefix, and the 1 MiB cap rejects most such values
		// before allocating. A length above out.length - 4 still fails in the copy below.
		if (realLen < 0 || realLen > (1024 * 1024)) {
			throw new ArrayIndexOutOfBoundsException("Negative or too large "
					+ "length retrieved. Cannot create array of size : "
					+ realLen);
		}

		final byte[] decData = new byte[realLen];

		// the data begins after the data length on 4 bytes
		System.arraycopy(out, 4, decData, 0, realLen);

		return decData;
	}

	/**
	 * Encrypts data using key.
	 * 
	 * @param data
	 *            The plain text to be encrypted
	 * @param key
	 *            The key used for encryption
	 * @return The encrypted data
	 */
	public static byte[] encryptPadded(final byte[] data, final byte[] key) {
		// Block format is a 4-byte big-endian length, then the data, then zero fill to a multiple
		// of 16. For 13 data bytes len is 17, giving 2 blocks and 32 output bytes; 12 data bytes
		// fit exactly in 1 block. Each 16-byte block is encrypted on its own with the same key.
		final KeyParameter cipherParam = new KeyParameter(key);
		final AESEngine cipher = new AESEngine();
		cipher.init(true, cipherParam);

		// the length of data is stored in front of the
		// data bytes
		final int len = data.length + 4;

		int nrBlocks = len / 16;

		if (len % 16 != 0) {
			nrBlocks++;
		}
		int noBytes = (16 * nrBlocks);

		// create the output based on the number of blocks
		// to encrypt
		final byte[] encrypted = new byte[noBytes];

		// create a temp. padded input
		final byte[] paddedInput = new byte[noBytes];

		System.arraycopy(data, 0, paddedInput, 4, data.length);

		// Write lenght of input data in front of it
		ByteUtils.writeIntBigEndian(data.length, paddedInput, 0);

		// all nrBlocks*16 bytes are encrypted
		noBytes = paddedInput.length;
		int offset = 0;

		while (offset < noBytes) {
			final byte[] block = new byte[16];

			cipher.processBlock(paddedInput, offset, block, 0);

			System.arraycopy(block, 0, encrypted, offset,
					16);
			offset += 16;
		}

		return encrypted;
	}

	/**
	 * Encrypts data using key the output stream is encoded in Base64.
	 * 
	 * @param data
	 *            The plain text to be encrypted
	 * @param key
	 *            The key used for encryption
	 * @return The encrypted data
	 */
	public static byte[] encryptEncoded(final byte[] data, final byte[] key) {
		return Base64Codec.encode(encryptPadded(data, key));
	}

	/**
	 * Creates the cipher parameters holding a key derived from password
	 * and salt.
	 * 
	 * @param password
	 *            The password used to generate the key
	 * @param salt
	 *            The salt bytes.
	 * @param iterations
	 *            Number of interations to generate the key
	 * @return the cipher param that holds the derived key
	 */
	public static KeyParameter createCipher(final String password,
			final String salt, final int iterations) {
		final PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator();
		// getBytes uses the platform default encoding, so non-ASCII passwords or salts can derive
		// different keys on different devices.
		generator.init(password.getBytes(), salt.getBytes(), iterations);

		// 128 is the key size in bits, giving a 16-byte AES key.
		return (KeyParameter) generator.generateDerivedParameters(128);
	}

	/**
	 * Derives the key using salt and password.
	 * 
	 * @param password
	 *            The password used to generate the key
	 * @param salt
	 *            The salt bytes.
	 * @param iterations
	 *            The iteration count.
	 * @return A byte array with the derived key
	 */
	public static byte[] deriveKey(final String password, final String salt,
			final int iterations) {
		return createCipher(password, salt, iterations).getKey();
	}
}
