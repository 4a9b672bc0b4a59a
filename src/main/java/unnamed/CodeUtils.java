/*
 * Static helpers that build a clock timestamp shifted by an offset and pack it into nibble bytes,
 * cache a key derived from the user ID and a lookup string, edit semicolon-separated list strings,
 * test text for forbidden punctuation, and load images with pixel copies. packNibbles calls
 * currentShiftedTimestamp, which reads the offset from AppState.differenceKey and
 * differenceKeySign. The image fields stay null until loadImages runs.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Image;

//CHECKSTYLE:ON
//CHECKSTYLE:ON

public class CodeUtils {


 	  /**
 	   * Packs each pair of digit characters into one byte, first digit in the high nibble: with a
 	   * four-digit year the 14-character timestamp gives 7 bytes, and "20" becomes 0x20 because
 	   * '2' & 0x0f is 2.
 	   */
 	  public static byte[] packNibbles() {
 	 
 	 		String timestamp = currentShiftedTimestamp();
 	  		byte[] digits = timestamp.getBytes();
       	 	int n = timestamp.length();
       	 	int m = 0;
       	 	byte[] result = new byte[n/2];
       	 	int index = 0;
    	
       	  	while (m < n) {
       	 		//CHECKSTYLE:OFF
       	  		short num1 = (short)(digits[m] & 0x0f);
       	 		short num2 = (short)(digits[(m+1)] & 0x0f);
       	 		byte b = ((byte)((num1 & 0x0f) << 4));
       	 		b = (byte)((b | (byte)(num2 & 0x0f)));
       	 		//CHECKSTYLE:ON
       	 		result[index] = b;
       	 		m+=2;
       	 		index++;
    	 	}
       	 	return result;
 	  }
 	  
 	  /**
 	   * Returns local time moved by a signed hhmmss offset, as year then two-digit month, day,
 	   * 24-hour hour, minute and second.
 	   */
 	  public static String currentShiftedTimestamp() {
 	 		//Get the current time
 	 		Calendar rightNow = Calendar.getInstance();
 	 		//CHECKSTYLE:OFF
 	 		String difference = AppState.differenceKey;
 	 		//CHECKSTYLE:ON
 	 		String[] strpads = {"0", "00", "000", "0000", "00000", "000000"};
 	 		// Pads to six digits: a length of 4 picks strpads[1], "00", and an empty key picks six
 	 		// zeros; longer keys keep their last six characters.
 	 		if ((difference.length()) < 6) {
 	 			difference = strpads[(5 - difference.length())] + difference;
 	 		} else if ((difference.length()) > 6) {
 	 			difference = difference.substring(difference.length() - 6);
 	 		}
 	 		//CHECKSTYLE:OFF
 	 		int sec = Integer.parseInt(difference.substring(4));
 	 		int min = Integer.parseInt(difference.substring(2, 4));
 	 		int hrs = Integer.parseInt(difference.substring(0, 2));
 	 		//CHECKSTYLE:ON
 	 		long ctime = System.currentTimeMillis();
 	 		//CHECKSTYLE:OFF
 	 		long stime = ((hrs * 60L) * 60L) * 1000L + 
 	 		(min * 60L) * 1000L + sec * 1000L;
 	 		//CHECKSTYLE:ON
 	 		if (AppState.differenceKeySign.equals("+")) {
 	 			// Any sign other than "+" subtracts; for a key "013045" the shift is 1 h 30 min 45
 	 			// s, or 5,445,000 ms.
 	 			ctime += stime;
 	 		} else {
 	 			ctime -= stime;
 	 		}

 	 		rightNow.setTime(new Date(ctime));
 	 		int day = rightNow.get(Calendar.DAY_OF_MONTH);
 	 		int month = rightNow.get(Calendar.MONTH) + 1;
 	 		int year = rightNow.get(Calendar.YEAR);
 	 		int hrs1 = rightNow.get(Calendar.HOUR);
 	 		int min1 = rightNow.get(Calendar.MINUTE);
 	 		int sec1 = rightNow.get(Calendar.SECOND);
 	 		int ampm = rightNow.get(Calendar.AM_PM);

 	 		// Calendar.HOUR is the 12-hour field, so PM adds 12 to give the 24-hour value written
 	 		// into the string.
 	 		boolean am = ampm == Calendar.AM;
 	 		if (!am) {
 	 			if (hrs1 < 12) {
 	 				 hrs1 += 12;
 	 			}
 	 		} else {
 	 			 if (hrs1 == 12) {
 	 				 hrs1 = 0;
 	 			 }
 	 		}

 	 		return (year 
 	 			+ (month < 10 
 	 					? "0" + Integer.toString(month) : Integer.toString(month))
 	 			+ (day < 10 
 	 					? "0" + Integer.toString(day) : Integer.toString(day))
 	 			+ (hrs1 < 10 
 	 					? "0" + Integer.toString(hrs1) : Integer.toString(hrs1))
 	 			+ (min1 < 10 
 	 					? "0" + Integer.toString(min1) : Integer.toString(min1))
 	 			+ (sec1 < 10 
 	 					? "0" + Integer.toString(sec1) : Integer.toString(sec1)));
 	  }
 	  
 	  private static byte[] cache = null;
 	  private static String cacheSource = "";
 	  private static String cacheUser = "";

 	  /**
 	   * Between input changes every caller receives the same array object, so writing into it
 	   * alters what later calls return.
 	   */
 	  public static byte[] deriveKey(String otherLookup) {
 		// Recomputes when the lookup string or the user ID (AppState.userId) changes.
 		if ((cache == null) || (!otherLookup.equals(cacheSource)) || (!AppState.userId.equals(cacheUser))) {
 	 		  cacheSource = otherLookup;
 	 		  cacheUser = AppState.userId;
 	 		  cache = CipherUtil.deriveKey(
 	 				  AppState.userId, otherLookup, 16);
 		 }
 		
  		 return cache;
 	  }
 	 
 
 	  /**
 	   * Drops every entry equal to item, not only the first: "a;b;a" without "a" becomes "b".
 	   */
 	  public static String removeListItem(String listString, String item) {
 		  Vector list = Tokenizer.splitString(listString, ';');
 		  for (int i = 0; i < list.size(); i++) {
 		   	// After a removal the next element shifts into slot i, so i steps back to test it.
 		   	if (((String) list.elementAt(i)).equals(item)) {
 		   		list.removeElementAt(i--);
 		   	}
 		  }
 		  return joinList(list);
 	  }

 	  public static String removeListItemAt(String listString, int item) {
 		  Vector list = Tokenizer.splitString(listString, ';');
 		  if (list.size() > item) {
 		 	  list.removeElementAt(item);
 		  }
 		  return joinList(list);
 	  }

 	  /**
 	   * Joins with ';' and no trailing separator; an empty list gives "" and a single entry comes
 	   * back as is.
 	   */
 	  private static String joinList(Vector list) {
 		  if (list.size() == 0) {
 			  return "";
 		  } else if (list.size() > 1) {
 			  String ret = (String) list.elementAt(0);
 			  for (int i = 1; i < list.size(); i++) {
 				  ret += ';' + ((String) list.elementAt(i));
 			  }
 			  return ret;
 		  } else {
 			  return (String) list.elementAt(0);
 		  }
 	  }
 	  
 	  public static final String[] UNSAFE_CHARS = new String[]{" ", "!", ",", "`", ".", "~", "@", "#", "%", "^", "&", "(", ")", "-", "_", "*", "+", "=", ";", ":", "|", "/", "?", "[", "]", "{", "}"};
 	  /**
 	   * Returns false as soon as any listed character appears; empty text passes.
 	   */
 	  public static boolean isSafe(String text) {
 		  //CHECKSTYLE:OFF
 		  for (int i = 0; i < UNSAFE_CHARS.length; i++) {
 			  if (text.indexOf(UNSAFE_CHARS[i]) != -1) {
 				  return false;
 			  }
 		  }
 		  //CHECKSTYLE:ON
 		  return true;		  
 	  }
 	  
 	  /**
 	   * Same check without space, comma, period and hyphen, so "Acct 12-B, Main St." passes here
 	   * but fails isSafe.
 	   */
 	  public static final String[] UNSAFE_CHARS_SUBSET = new String[]{"!", "`", "~", "@", "#", "%", "^", "&", "(", ")", "_", "*", "+", "=", ";", ":", "|", "/", "?", "[", "]", "{", "}"};
  	  public static boolean isSafeSubset(String text) {
 		  //CHECKSTYLE:OFF
 		  for (int i = 0; i < UNSAFE_CHARS_SUBSET.length; i++) {
 			  if (text.indexOf(UNSAFE_CHARS_SUBSET[i]) != -1) {
 				  return false;
 			  }
 		  }
 		  //CHECKSTYLE:ON
 		  return true;		  
 	  }
 	  
 	  /**
 	   * Swaps the entry at index item for newItem, e.g. "a;b;c", "x", 1 gives "a;x;c"; an index
 	   * outside the list returns the entries unchanged.
 	   */
 	  public static String replaceListItem(String listString, String newItem,
 			int item) {
 		Vector list = Tokenizer.splitString(listString, ';');
 	 	StringBuffer ret = new StringBuffer();
 	 	for (int i = 0; i < list.size(); i++) {
 	 		if (i != 0) {
 		 		ret.append(';');
 	 		}
 	 		if (item == i) {
 	 			ret.append(newItem);
 	 		} else {
 	 			ret.append((String) list.elementAt(i));
 	 		}
 	 	}
 		return ret.toString();
 	  }
 	  
 	  public static int[]     freedomPixels, 
 	  						  currentPixels;
 	  
 	  public static Image     freedomImage,
 	  						  bannerBarImage,
 	  						  currentImage;
 	  
 	/**
 	 * Each IOException is ignored, so a missing resource leaves its field null; the banner is
 	 * loaded apart so its failure does not stop the other image.
 	 */
 	public static void loadImages() {
 		try {
 		  	bannerBarImage = Image.createImage("/sbibar.png");
 	  	} catch (IOException e) {
 	  	}
 	  	
 	  	try {
 		  	freedomImage = Image.createImage("/freedom.png");
 		  	currentImage = freedomImage;
 		  	//CHECKSTYLE:OFF 	
 		  	freedomPixels = new int[freedomImage.getWidth() * freedomImage.getHeight()];
 		  	// currentImage is the same object as freedomImage here, so the two pixel arrays are
 		  	// separate but get identical contents.
 		  	currentPixels = new int[currentImage.getWidth() * currentImage.getHeight()];
 		  	freedomImage.getRGB(freedomPixels, 0, freedomImage.getWidth(), 0, 0, freedomImage.getWidth(), freedomImage.getHeight());
 		  	currentImage.getRGB(currentPixels, 0, currentImage.getWidth(), 0, 0, currentImage.getWidth(), currentImage.getHeight());
 		  	//CHECKSTYLE:ON
 	  	} catch (IOException e) {
 	  	}
 	  	
 	  }

}
// CHECKSTYLE:ON
