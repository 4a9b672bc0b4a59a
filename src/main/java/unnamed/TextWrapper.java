package unnamed;

import javax.microedition.lcdui.Font;

/**
 * TextWrapper. Offers methods for splitting, wrapping and truncating text.
 */
public final class TextWrapper {
    /**
     * Split method
     * @param s1 Full String to be split
     * @param pat One separator char
     * @return array with the split String
     */
	public static String[] split(final String s1, final char pat) {
		// n separators give n+1 parts, empty ones included: "a;;b" gives {"a", "", "b"}, and a
		// trailing separator adds a trailing "". Without a separator the input comes back in a
		// one-element array.
		final char[] input = s1.toCharArray();
		int start = 0;
		StringList output = null;

		for (int i = 0; i < input.length; i++) {
			if (input[i] == pat) {
				if (output == null) {
					output = new StringList();
				}
				output.add(new String(input, start, i - start));
				start = i + 1;
			}
		}
		if (output == null) {
			return new String[] {
				s1
			};
		}
		output.add(new String(input, start, input.length - start));
		return output.toArray(new String[output.size()]);
	}
    /**
     * Wrap a String if it cannot be properly displayed on the screen. Works
     * also with a multiline text. The last allowed line is truncated and
     * gets the ellipsis.
     *
     * @param s2     The text to be wrapped.
     * @param font   The font to be used.
     * @param w      The width of the first line
     * @param w1	 The width of the next lines
     * @param maxL   Wrap no more than maxL rows of text.
     * @param elips  The String to be placed as ellipsis (can be null
     *               for default)
     * @param justify  0 cuts the end of the last line, 1 cuts its start.
     * @return the wrapped text.
     */
	public static String[] wrapText(String s2, Font font, int w, int w1, int maxL, String elips,
	        int justify) {

		// Non-positive widths cannot be wrapped, so the text comes back as one line.
		if (w <= 0 || w1 <= 0) {
			return new String[]{
				s2
			};
		}

		final boolean isMultiline = (s2.indexOf('\n') != -1) ? true : false;

		//  The width of the text, before attempting to split
		//  into different lines.
		final int fontSize = font.stringWidth(s2);

		//  A single line that fits needs no wrapping.
		if (fontSize <= w && !isMultiline) {
			return new String[]{
				s2
			};
		}

		//  Line accumulator
		StringList v = new StringList();

		//  Multiline text: every line is wrapped on its own
		if (isMultiline) {
			int st = 0;
			boolean cr = false;
			char c = ' ';
			int newLineCount = 0;

			final char[] cArray = s2.toCharArray();
			for (int i = 0; i < cArray.length; i++) {
				c = cArray[i];

				//  cr LF: \r\n (13 then 10)
				cr = (c == 13 && i < (cArray.length - 1) && cArray[i + 1] == 10) ? true : false;

				if (c == 10 || i == (cArray.length - 1) || cr) {
					newLineCount++;

					String substring = null;
					// The last character is kept only when it is not a line feed.
					if (i == cArray.length - 1 && c != 10) {
						substring = new String(cArray, st, i + 1 - st);
					} else {
						substring = new String(cArray, st, i - st);
					}
					final int subws = font.stringWidth(substring);

					if (subws <= w) {
						v.add(substring);
						if (v.size() == maxL) {
							break;
						}
					} else {
						wrapLines(substring, font, subws, w, w1, v, maxL, justify);
					}

					//  Ignore the line feed if it is preceeded by a carriage return.
					if (cr) {
						i++;
					}

					st = i + 1;

					// Every line after the first uses width w1.
					w = w1;
				}

			}

			// Text that ends in a line feed gets an empty final line when it has more than one
			// line.
			if (newLineCount > 1 && c == '\n' && v.size() != maxL) {
				v.add("");
			}

		} else {
			wrapLines(s2, font, fontSize, w, w1, v, maxL, justify);
		}

		//  Truncate the last line of the text.
		if (v.size() >= maxL) {
			String s = (String) v.get(maxL - 1);
			if (elips == null) {
				elips = "...";
			}

			// A one-line limit truncates to w, otherwise the last line is truncated to w1.
			v.set(maxL - 1, truncate(s, font, maxL > 1 ? w1 : w, elips, justify));

			// If we have more lines, delete everything but the first maxL 
			while (v.size() > maxL) {
				v.remove(v.size() - 1);
			}
		}

		return v.toArray(new String[v.size()]);
	}

    /**
     * Wraps a single line of text if its size is bigger than the
     * available width.
     *
     * @param s3  The String to be wrapped.
     * @param font The font that s3 is drawn with.
     * @param sw  The width of the whole String.
     * @param w   The width at which the text starts to wrap (the width
     * 				of the first line).
     * @param w1  The width at which the text continues to wrap.
     * @param v the list to which all the lines will be added.
     * @param maxLines the maximum number of lines.
     * @param just the alignment; 1 with a single line adds the text unwrapped.
     */
	public static void wrapLines(String s3, Font font, int sw, int w, int w1, StringList v, int maxLines, int just) {
		// With justify 1 and one line, the text is kept whole so truncate can cut its start.
		if (just == 1 && maxLines == 1) {
			v.add(s3);
			return;
		}
		// maxLines now counts from 0. Once v holds maxLines entries, the rest of the text becomes
		// the final line for truncate to cut. Lines already in v from earlier calls count too.
		maxLines--;
		final char[] cArray = s3.toCharArray();
		int line_start = 0;
		int spaceIndex = -1;
		int line_size = 0;
		int space_size = 0;
		for (int i = 0; i < cArray.length; i++) {
			final char c = cArray[i];
			line_size += font.charWidth(c);
			if (c == '\n') {
				v.add(new String(cArray, line_start, i - line_start));
				line_start = i + 1;
				line_size = 0;
				spaceIndex = -1;
				w = w1;
				i = line_start;
				continue;
			}
			// line_size sums character widths, and the line breaks once it reaches w. The i > 0
			// test keeps a first character wider than w from producing an empty line.
			if (line_size >= w && i > 0) {
				String currentLine;
				if (v.size() == maxLines) {
					currentLine = new String(cArray, line_start, cArray.length - line_start);
					v.add(currentLine);
					break;
				}

				if (c == ' ' || c == '\t') {
					/* the line ends at this whitespace */

					currentLine = new String(cArray, line_start, i - line_start);

					if (spaceIndex != -1) {
						final int currentWidth = font.stringWidth(currentLine);

						if (currentWidth > line_size) {

							if (i > line_start + 1) {
								i--;
							}
							v.add(new String(cArray, line_start, spaceIndex - line_start));

							line_start = spaceIndex;
							line_size -= space_size;
							spaceIndex = i;
							space_size = line_size;
						} else {
							v.add(currentLine);
							line_start = i + 1;
							line_size = 0;
							spaceIndex = -1;
						}
					} else {
						v.add(currentLine);
						line_start = i + 1;
						line_size = 0;
						spaceIndex = -1;
					}
				} else {
					// We are in the middle of a word...

					if (spaceIndex == -1) {
						// This is a long word that we have to split in order 
						// to fit it in the line.
						currentLine = new String(cArray, line_start, i - line_start);
						// A word longer than the line is split at i, and the overflowing character
						// starts the next line.
						line_start = i;
						line_size = font.charWidth(cArray[i]);

						v.add(currentLine);
					} else {
						// Otherwise the line ends at the last space, and the width after that
						// space carries over.
						line_size -= space_size;
						currentLine = new String(cArray, line_start, spaceIndex - line_start);
						line_start = spaceIndex + 1;
						spaceIndex = -1;
						v.add(currentLine);
					}
				}
				w = w1;
				continue;
			}

			if (c == ' ' || c == '\t') {
				// Remembers the last whitespace and the width up to it, for breaking in the middle
				// of a word.
				spaceIndex = i;
				space_size = line_size;
			}
		}

		// add the remains of the string to the line list
		if (v.size() != maxLines + 1) {
			v.add(new String(cArray, line_start, cArray.length - line_start));
		}
	}

    /**
     * Truncates a single line of text (no newline characters) and adds
     * the ellipsis.
     * @param text    The string to be truncated.
     * @param font  The font that text is drawn with
     * @param w   The desired width to truncate to.
     * @param elipses The characters that will be added.
     * @param justify 0 cuts the end and appends the ellipsis,
     *              1 cuts the start and prepends it.
     *
     * @return The truncated string together with the elipses.
     */
    private static String truncate(String text, Font font, int w, String elipses,
        int justify) {
        try {
        int ellipsisWidth = font.stringWidth(elipses);
        int textWidth = font.stringWidth(text);
        int fullWidth = textWidth + ellipsisWidth;

        //  If not even the ellipsis fits then only the ellipsis
        // is shortened and returned.
        if (w < ellipsisWidth) {
          // The ellipsis alone is wider than w, so characters are dropped from the ellipsis
          // instead of the text.
          String substring = elipses;

          //  Decrease the size of the substring until it can be drawn within w
          // bounds.
          int width = ellipsisWidth;

          while (width > w) {
            if (justify == 0) {
              substring = substring.substring(0, substring.length() - 1);
            } else if (justify == 1) {
              substring = substring.substring(1);
            }

            width = font.stringWidth(substring);
          }

          return substring;
        } else if (textWidth <= w) {
          // The text fits in the available space, return it unchanged
          return text;
        } else {
          // Characters are removed one at a time until text plus ellipsis fit. With w 30 and an
          // ellipsis of width 9, the text shrinks to a width of at most 21.
          int width = fullWidth;

          while (width > w) {
            if (justify == 0) {
              text = text.substring(0, text.length() - 1);
            } else if (justify == 1) {
              text = text.substring(1);
            }

            width = ellipsisWidth + font.stringWidth(text);
          }

          if (justify == 0) {
            return text + elipses;
          }

          return elipses + text;
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        return "";
      }

    }
}
