/*
 * Converts between an int and four big-endian bytes starting at an offset.
 */
package unnamed;

public class ByteUtils
{
	public static void writeIntBigEndian (int val, byte[] buf, int off)
	  {
	    // The lowest byte goes last, so 0x01020304 written at offset 0 fills buf[0..3] with 1, 2,
	    // 3, 4.
	    buf[off+3] = (byte)(val);
	    val >>= 8;
	    buf[off+2] = (byte)(val);
	    val >>= 8;
	    buf[off+1] = (byte)(val);
	    val >>= 8;
	    buf[off] = (byte)(val);
	  }

	  public static int readIntBigEndian (byte[] buf, int off)
	  {
		  // Each byte is masked with 0xff so that negative bytes are not sign-extended before the
		  // shift.
		  int result = (((buf[off] & 0xff) << 24) | ((buf[off+1] & 0xff) << 16)
					| ((buf[off+2] & 0xff) << 8) | (buf[off+3] & 0xff));
	   
	    return result;
	  }

	  public static int readIntBigEndian (byte[] buf)
	  {
	    return readIntBigEndian (buf, 0);
	  }

}
