/*
 * Derives length bytes from a password and a profile id in three passes. It interleaves them into
 * a buffer twice the length, XORs each buffer byte with another chosen through three fixed index
 * tables, and packs each pair of bytes into one byte from their low nibbles.
 */
package unnamed;

final class BytePermuter {

	private static int[] indexTableA = { 17, 3, 9, 23, 12, 1, 10, 19, 7, 21,
			14, 31, 6, 0, 15, 26, 2, 11, 27, 18, 22, 30, 13, 16, 25, 5, 29, 8,
			20, 9, 24, 4 };

	private static int[] indexTableB = { 10, 11, 27, 18, 22, 30, 13, 16, 25, 5,
			21, 14, 17, 3, 9, 23, 12, 1, 31, 6, 0, 15, 29, 8, 20, 9, 24, 4, 19,
			7, 26, 2 };

	private static int[] indexTableC = { 30, 13, 14, 31, 17, 3, 9, 23, 26, 2,
			11, 27, 18, 22, 6, 0, 15, 19, 7, 21, 20, 9, 24, 4, 16, 25, 5, 29,
			8, 12, 1, 10 };

	public static byte[] mixBytes(String defaultPassword, String profileId,
			int length) {
		byte[] bytes = new byte[(length << 1)];

		byte[] defaultPasswordBytes = defaultPassword.getBytes();

		// The profile id must encode to at most six bytes. Shorter ids are padded from indexTableA
		// at the same positions.
		byte[] profileIdBytes = new byte[6];

		System.arraycopy(profileId.getBytes(), 0, profileIdBytes, 0, profileId
				.getBytes().length);

		for (int i = profileId.getBytes().length; i < profileIdBytes.length; i++) {
			profileIdBytes[i] = (byte) indexTableA[i % indexTableA.length];
		}
		try {
			// Even slots cycle through the password bytes and odd slots through the padded profile
			// id bytes; i advances twice per pass.
			for (int i = 0, j = 0, k = 0; i <= bytes.length; i++) {
				bytes[i++] = defaultPasswordBytes[(j++)
						% defaultPasswordBytes.length];
				bytes[i] = profileIdBytes[(k++) % profileIdBytes.length];
			}

		} catch (ArrayIndexOutOfBoundsException ignored) {
			// Do nothing.
		}
		try {

			for (int i = 0; i <= bytes.length; i++) {
				bytes[i] ^= bytes[indexTableA[(indexTableB[indexTableC[i]]
						* (indexTableC[6] - indexTableB[14]) + i)
						% indexTableA.length]
						% bytes.length];
			}

		} catch (ArrayIndexOutOfBoundsException ignored) {
			// Do nothing.
		}

		byte[] tempBytes = new byte[length];

		// Example: buffer bytes 0x3A and 0x7C give output byte 0xAC.
		for (int i = 0, j = 0; i < bytes.length; i = i + 2) {
			byte byte1 = bytes[i];
			byte byte2 = bytes[i + 1];
			tempBytes[j++] = (byte) (((byte) (byte1 & (byte) 15) << (byte) 4) | (byte2 & (byte) 15));
		}
		return tempBytes;
	}
}
