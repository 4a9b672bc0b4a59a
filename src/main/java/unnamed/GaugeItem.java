package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An item that shows a value as a gauge bar, either as a static fill or as a
 * continuously animated one.
 */
public class GaugeItem extends Item {

	private static int defaultStyle = 1;

	/**
	 * Current value. For incremental gauges this is the animation state: 0 and
	 * 1 are idle, 2 is running and 3 advances one step.
	 */
	private int value;

	/**
	 * Current value converted to text (with cache purposes).
	 */
	private String valueText;

	/**
	 * Maximum possible value (may be <tt>-1</tt>).
	 */
	private int maxValue;

	/**
	 * True if this gauge can be directly updated by some user action.
	 */
	private boolean interactive;

	/**
	 * Fill color for non-image based gauge filling.
	 */
	private int fillColor;

	/**
	 * Fill mode: 0 draws a plain bar directly, 1 fills a buffer with stripes,
	 * any other value fills a buffer with a plain bar.
	 */
	private int fillMode;

	/**
	 * Stripe offset for non-image based filling with stripes, in pixels.
	 */
	private int stripeOffset;

	/**
	 * Stripe width for non-image based filling with stripes, in pixels.
	 */
	private int stripeWidth;

	/**
	 * Stripe color for non-image based filling with stripes.
	 */
	private int stripeColor;

	/**
	 * Fill image for image based gauge filling.
	 */
	private Image fillImage;

	/**
	 * Vertical position of the fill image in respect to the item top.
	 */
	private int imageY;

	/**
	 * Image used for gauge fill graphics, or <tt>null</tt> when it is not
	 * needed.
	 */
	private Image buffer;

	/**
	 * <tt>true</tt> if the filling is continuous (incremental).
	 */
	private boolean incremental;

	/**
	 * Current continuous (incremental) gauge offset, in pixels.
	 */
	private int offset;

	/**
	 * True if the integer value shall be displayed.
	 */
	private boolean labelVisible;

	/**
	 * Text and value color when the value is displayed.
	 */
	private int labelColor;

	/**
	 * Text and value font when the value is displayed.
	 */
	private Font labelFont;

	/**
	 * Width to reserve for the label, in pixels.
	 */
	private int labelWidth;

	/**
	 * Label alignment: 0 left, 1 right, 2 centered.
	 */
	private int labelAlign;

	/**
	 * Sets a current value, as long as it fits the possible range (<tt>0</tt>
	 * to the maximum value); if not, the value is clamped to that range.
	 * 
	 * @param newValue
	 *            New gauge value.
	 */
	public void setValue(int newValue) {
		// For incremental gauges the value is an animation command, not a level; only 0 to 3 are
		// accepted.
		if (incremental) {
			// Leaving the running state must unregister from the main loop, or ticks would keep
			// moving the offset.
			if (value == 2 && newValue != 2) {
				MainLoop.removeListener(this);
			}
			if (newValue == 0) {
				offset = 0;
			} else if (newValue == 2) {
				// Registers only while shown and not already running; onShow registers later
				// otherwise.
				if (shown && value != 2) {
					MainLoop.addListener(this);
				}
			} else if (newValue == 1) {
				offset = 0;
			} else if (newValue == 3) {
				// A manual step wraps to 0 after passing maxValue, e.g. with maxValue 20 the
				// offsets cycle 0 to 20.
				++offset;
				if (offset > maxValue) {
					offset = 0;
				}
			} else {
				throw new IllegalArgumentException();
			}
		} else {
			if (newValue < 0) {
				newValue = 0;
			} else if (newValue > maxValue) {
				newValue = maxValue;
			}
		}
		value = newValue;
		valueText = Integer.toString(newValue);

		// Buffers are redrawn here only when there is no renderer and the item is laid out;
		// otherwise layout builds them.
		if (renderer == null && isLaidOut()) {
			if (incremental) {
				drawFill();
			} else {
				if (fillImage == null && fillMode != 0) {
					buildFillImage();
				}
			}
		}
		if (shown) {
			repaint();
		}
	}

	/**
	 * Constructs the fill image for the non-continuous gauges.
	 */
	private void buildFillImage() {
		int imageWidth;
		// The percentage is taken first with integer division, so the width moves in whole-percent
		// steps, e.g. value 3 of 7, width 110, label 10: 42 * 100 / 100 = 42 px.
		imageWidth = ((value * 100 / maxValue)) * (this.width - labelWidth)
				/ 100;
		// An image cannot have zero width, so an empty fill still gets 1 px.
		if (imageWidth == 0) {
			imageWidth = 1;
		}
		buffer = Image.createImage(imageWidth, height);
		Graphics g = buffer.getGraphics();
		if (fillImage != null) {
			int filled = 0;
			int imgWidth = fillImage.getWidth();
			while (filled < imageWidth) {
				g.drawImage(fillImage, filled, 0, Graphics.TOP | Graphics.LEFT);
				filled += imgWidth;
			}
		} else {
			int x = 0;
			if (fillMode == 1) {
				g.setColor(fillColor);
				g.fillRect(0, 0, imageWidth, height);
				g.setColor(stripeColor);
				x = stripeOffset;
				int width = stripeWidth;
				// Stripes start at stripeOffset and repeat every stripeOffset + stripeWidth, e.g.
				// offset 4 and width 2 give stripes at 4, 10 and 16.
				int step = x + width;
				while (x < imageWidth) {
					g.fillRect(x, 0, width, height);
					x += step;
				}
			} else {
				g.setColor(fillColor);
				g.fillRect(0, 0, imageWidth, height);
			}
		}
	}

	/**
	 * Draw the current gauge state in the internal gauge buffer. Only valid for
	 * continuous mode gauges.
	 */
	private void drawFill() {
		Graphics g = buffer.getGraphics();
		if (value == 1
				|| value == 0) {
			g.setColor(stripeColor);
			g.fillRect(0, 0, this.width, height);
		} else if (value == 2) {
			g.setColor(fillColor);
			g.fillRect(0, 0, this.width, height);
			g.setColor(stripeColor);
			int width = stripeWidth;
			int step = stripeOffset + width;
			// Starting one step left of offset lets a partial stripe cover the left edge while
			// scrolling.
			int x = offset - step;
			while (x < this.width) {
				g.fillRect(x, 0, width, height);
				x += step;
			}
		} else {
			// Maps the step offset onto the width, e.g. offset 5 of 20 on 200 px gives 50 px.
			int realOffset = ((offset * 100 / maxValue)) * this.width / 100;
			g.setColor(stripeColor);
			g.fillRect(0, 0, this.width, height);
			g.setColor(fillColor);
			int offs = 0;
			int width = stripeWidth;
			int step = stripeOffset + width;
			while (offs < realOffset) {
				g.fillRect(offs, 0, stripeOffset, height);
				offs += step;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void paint(int pageX, int pageY, int clipX, int clipX2, Graphics g) {
		
		if (labelVisible && labelAlign == 0) {
			g.setFont(labelFont);
			g.setColor(labelColor);
			g.drawString(valueText, pageX, pageY, Graphics.LEFT | Graphics.TOP);
			// A left label shifts the bar right by the width reserved for it.
			pageX += labelWidth;
		}
		if (incremental) {
			if (fillImage != null) {
				g.drawImage(fillImage, pageX + offset, pageY + imageY,
						Graphics.LEFT | Graphics.TOP);
			} else if (buffer != null) {
				g.drawImage(buffer, pageX, pageY + imageY, Graphics.LEFT
						| Graphics.TOP);

			}
		} else {
			if (fillImage != null) {
				if (value != 0) {
					int imgWidth = fillImage.getWidth();
					int myWidth = imgWidth * value / maxValue;
					// The clip is narrowed to the filled share of the image and then restored,
					// e.g. an 80 px image at 5 of 20 shows 20 px.
					int baseClipX = g.getClipX();
					int baseClipY = g.getClipY();
					int baseClipWidth = g.getClipWidth();
					int baseClipHeight = g.getClipHeight();
					g.clipRect(pageX, baseClipY, myWidth, baseClipHeight);
					g.drawImage(fillImage, pageX, pageY + imageY,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(baseClipX, baseClipY, baseClipWidth,
							baseClipHeight);
				}
			} else if (fillMode == 0) {
				int myWidth = this.width;
				if (labelVisible && labelAlign != 2) {
					myWidth -= labelWidth;
				}
				myWidth = myWidth * value / maxValue;
				g.setColor(fillColor);
				// The extra pixel means a bar is drawn even at value 0.
				g.fillRect(pageX, pageY, myWidth + 1, height);
			} else {
				g.drawImage(buffer, pageX, pageY, Graphics.LEFT | Graphics.TOP);
			}
		}

		if (labelVisible) {
			if (labelAlign == 1) {
				g.setFont(labelFont);
				g.setColor(labelColor);
				g.drawString(valueText, clipX2, pageY, Graphics.TOP
						| Graphics.RIGHT);
			} else if (labelAlign == 2) {
				g.setFont(labelFont);
				g.setColor(labelColor);
				g.drawString(valueText, (clipX + clipX2) >> 1, pageY,
						Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void layout(int mdw, int w, int h) {
		labelWidth = 0;
		int labelHeight = 0;
		if (incremental) {
			// Incremental gauges never show a label, whatever was set.
			labelVisible = false;
		}
		if (labelVisible) {
			if (labelFont == null) {
				labelFont = Font.getDefaultFont();
			}
			labelHeight = labelFont.getHeight();
			// Sized for the text of maxValue so every value fits.
			labelWidth = labelFont.stringWidth(maxValue + "") + padding;
		}
		if (preferredHeight > 0) {
			this.height = preferredHeight;
			if (fillImage != null) {
				int imgHeight = fillImage.getHeight();
				// Flags 0x20 put the image at the bottom and 0x30 centre it; otherwise it stays at
				// the top.
				if ((layoutFlags & 0x30) == 0x20) {
					imageY = preferredHeight - imgHeight;
				} else if ((layoutFlags & 0x30) == 0x30) {
					imageY = (preferredHeight - imgHeight) / 2;
				}
			}
		} else if (fillImage != null) {
			this.height = fillImage.getHeight();
		} else {
			this.height = 10;
		}
		if (this.height < labelHeight) {
			this.height = labelHeight;
		}

		if (fillImage != null && !incremental && preferredWidth == 0) {
			this.width = fillImage.getWidth() + labelWidth;
		} else if (preferredWidth > 0) {
			this.width = preferredWidth + labelWidth;
		} else if (blockLayout) {
			this.width = w;
		} else if ((layoutFlags & 0x400) == 0x400) {
			this.width = Math.max(w / 3, 10);
		} else {
			this.width = mdw;
		}
		// For incremental gauges maxValue is recomputed here from the width, replacing any earlier
		// value.
		if (incremental) {
			int multiply = 0;
			if (fillImage != null) {
				if (value != 0 && value != 2) {
					multiply = this.width / fillImage.getWidth();
				} else {
					multiply = this.width;
				}
			} else {
				multiply = 20;
			}
			maxValue = multiply;
			int bufferWidth = this.width - labelWidth;
			int bufferHeight = this.height;
			// Throws when the label takes the whole width or the height is zero.
			if (bufferWidth <= 0 || bufferHeight <= 0) {
				throw new IllegalArgumentException();
			}
			buffer = Image.createImage(bufferWidth, bufferHeight);
			drawFill();
		} else if (fillImage == null && fillMode != 0) {
			buildFillImage();
		}

	}

	protected String getKind() {
		return "gauge";
	}

	/**
	 * Set the style of the GaugeItem.
	 * 
	 * @param pStyle
	 *            Style to set
	 */
	public void setStyle(ItemPosition pStyle) {
		super.setStyle(pStyle);
		if (maxValue != -1) {
			if (pStyle.getFont() != null) {
				labelFont = pStyle.getFont();
			}
			labelColor = pStyle.getSize();
		}
	}

	/**
	 * Set or remove the style of the GaugeItem.
	 * 
	 * @param pStyle
	 *            Style to set
	 * @param set
	 *            True to set the style, false to remove the style
	 */
	public void setStyle(ItemPosition pStyle, boolean set) {
		super.setStyle(pStyle, set);
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean handleKey(int eventType, int key) {
		if (!interactive) {
			return false;
		}
		// At either limit the key is still reported as handled.
		if (key == Canvas.RIGHT) {
			if (value < maxValue) {
				setValue(++value);
				notifyChanged();
				return true;
			} else {
				return true;
			}
		} else if (key == Canvas.LEFT) {
			if (value > 0) {
				setValue(--value);
				notifyChanged();
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean onTick() {
		boolean changed = super.onTick();
		if (renderer != null) {
			return changed;
		}
		if (incremental && value == 2 && isLaidOut()) {
			++offset;
			if (fillImage == null) {
				// Without an image the offset wraps after one stripe period. With an image it
				// restarts one image width left of the edge.
				if (offset > stripeOffset + stripeWidth) {
					offset = 0;
				}
				drawFill();
			} else {
				if (offset > maxValue) {
					offset = -fillImage.getWidth();
				}
			}
			return true;
		}
		return changed;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onHide() {
		super.onHide();
		// Main loop registration follows visibility, so a hidden running gauge gets no ticks.
		if (incremental && value == 2) {
			MainLoop.removeListener(this);
		}
		shown = false;
	}

	protected void onShow() {
		super.onShow();
		if (incremental && value == 2) {
			MainLoop.addListener(this);
		}
		shown = true;
	}

}
