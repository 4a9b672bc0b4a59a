package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A <tt>LinkItem</tt> that has an icon. The icon may be placed to the left,
 * right, above or below the label.
 * 
 * @see LinkItem
 */
public class IconItem extends LinkItem {

	/**
	 * Icon image or <tt>null</tt> if no icon is set.
	 */
	protected Image icon;

	/**
	 * Icon alignment (one of <tt>Graphics.LEFT</tt>, <tt>Graphics.RIGHT</tt>,
	 * <tt>Graphics.TOP</tt> or <tt>Graphics.BOTTOM</tt>).
	 */
	protected int iconAlign = Graphics.LEFT;

	/**
	 * Width of the icon as laid out, including the padding for side icons.
	 */
	protected int iconWidth;

	/**
	 * Height of the icon as laid out, including the padding for top and
	 * bottom icons.
	 */
	protected int iconHeight;

	/**
	 * Vertical offset of the label when a side icon is taller than the label.
	 */
	protected int iconYOffset;

	/**
	 * True if the text should be displayed, false otherwise.
	 */
	protected boolean layoutText = true;

	/**
	 * Horizontal position of the icon.
	 */
	protected int iconX;

	/**
	 * Vertical position of the icon.
	 */
	protected int iconY;

	/**
	 * Constructs an IconItem with a specified label and icon.
	 * 
	 * @param label
	 *            String displayed with this item
	 * @param icon
	 *            Image for display next to the label
	 */
	public IconItem(String label, Image icon) {
		this(null, label, icon, null);
	}

	/**
	 * Constructs an IconItem with a specified label, optional icon, and style.
	 * 
	 * @param label
	 *            String displayed with this item
	 * @param icon
	 *            Image for display next to the label
	 * @param style
	 *            Optional style for the item
	 */
	public IconItem(String label, Image icon, ItemPosition style) {
		this(null, label, icon, style);
	}

	/**
	 * Constructs an IconItem with a specified label, optional icon, and style.
	 * 
	 * @param id
	 *            The id of the item.
	 * @param label
	 *            String displayed with this item
	 * @param icon
	 *            Image for display next to the label
	 * @param style
	 *            Optional style for the item
	 */
	public IconItem(String id, String label, Image icon, ItemPosition style) {
		super(id, label, 3, style);
		if (icon != null) {
			setIcon(icon);
		}
	}

	protected String getKind() {
		return "icon";
	}

	protected void layout(int mdw, int w, int h) {
		if (icon == null) {
			if (layoutText) {
				super.layout(mdw, w, h);
				iconYOffset = 0;
			} else {
				this.width = this.height = 0;
			}
			return;
		}
		int width = icon.getWidth();
		int height = icon.getHeight();
		iconWidth = width;
		iconHeight = height;
		int y = 0;
		// Side icons reserve their width plus padding; the label is laid out in what remains.
		if (iconAlign == Graphics.LEFT || iconAlign == Graphics.RIGHT) {
			width += padding;
			iconWidth = width;
			// Taken before mdw shrinks, but equal to the reduced mdw.
			int extraWidth = mdw - width;
			mdw += -width;
			w -= width;
			// Remaining width is left for the label
			if (layoutText) {
				// If the icon leaves no room, the label gets the full width back rather than a
				// non-positive one.
				if (w <= 0) {
					w += width;
				}
				super.layout(extraWidth, w, h);
			} else {
				this.width = 0;
				this.height = height;
			}
			// The taller of icon and label sets the height and the shorter one is placed by the
			// vertical flags: centred for 0x30 or none, bottom for 0x20. E.g. icon 30, label 20,
			// centred gives 5.
			if (height > this.height) {
				int align = layoutFlags & 0x30;

				if (align == 0x30 || align == 0) {
					iconYOffset = (height - this.height) / 2;
				} else if (align == 0x20) {
					iconYOffset = height - this.height;
				} else {
					iconYOffset = 0;
				}
				this.height = height;
			} else {
				iconYOffset = 0;
				if (this.height > height) {
					int align = layoutFlags & 0x30;
					if (align == 0x30 || align == 0) {
						y = (this.height - height) / 2;
					} else if (align == 0x20) {
						y = this.height - height;
					}
				}
			}
			// In block layout a right icon takes all the remaining width, so the icon sits at the
			// right edge.
			if (blockLayout && iconAlign == Graphics.RIGHT) {
				this.width = extraWidth;
			}
			this.width += width;
		} else {
			// Top and bottom icons add their height plus vertical padding, and the width becomes
			// the wider of icon and label.
			height += verticalPadding;
			iconHeight = height;
			if (layoutText) {
				super.layout(mdw, w, h);
			} else {
				this.height = this.width = 0;
			}
			this.height += height;
			if (width > this.width) {
				this.width = width;
			}
		}
		int x = 0;
		if (iconAlign != Graphics.LEFT) {
			if (iconAlign == Graphics.RIGHT) {
				// mdw was already reduced by the icon width, so this places the icon right after
				// the label area.
				x = mdw;
			} else if (blockLayout) {
				x = (w - width) >> 1;
			} else {
				x = (this.width - width) >> 1;
			}
			if (iconAlign == Graphics.BOTTOM) {
				y += this.height - height;
			}
		}

		iconX = x;
		iconY = y;
	}

	protected void adjustX(int w) {
		if (iconAlign == Graphics.BOTTOM || iconAlign == Graphics.TOP) {
			int diff = w - this.width;
			// Top and bottom icons move by half the extra width, and right icons stick to the new
			// right edge, before the label adjusts.
			iconX += diff / 2;
		} else if (iconAlign == Graphics.RIGHT) {
			iconX = w - iconWidth;
		}
		super.adjustX(w);
	}

	/**
	 * {@inheritDoc}
	 */
	public void paint(int pageX, int pageY, int clipX, int clipX2, Graphics g) {
		if (icon != null) {
			g.drawImage(icon, pageX + iconX, pageY + iconY, Graphics.LEFT
					| Graphics.TOP);
			// The label is shifted past a left icon, clipped before a right one and moved below a
			// top one; a bottom icon needs no shift.
			if (iconAlign == Graphics.LEFT) {
				pageX += iconWidth;
				clipX += iconWidth;
				pageY += iconYOffset;
			} else if (iconAlign == Graphics.RIGHT) {
				clipX2 -= iconWidth;
				pageY += iconYOffset;
			} else if (iconAlign == Graphics.TOP) {
				pageY += iconHeight;
			}
		}
		if (layoutText) {
			super.paint(pageX, pageY, clipX, clipX2, g);
		}
	}

	/**
	 * Set the style of the IconItem.
	 * 
	 * @param pStyle
	 *            Style to set
	 */
	public void setStyle(ItemPosition pStyle) {
		super.setStyle(pStyle);
	}

	/**
	 * Set or remove the style of the IconItem.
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
	 * Sets the icon image.
	 * 
	 * @param icon
	 *            Image displayed next to the label
	 */
	public void setIcon(Image icon) {
		setIcon(icon, null);
	}

	/**
	 * Sets the icon image and style.
	 * 
	 * @param icon
	 *            Image to set
	 * @param pProp
	 *            Style to set or <tt>null</tt>
	 */
	public void setIcon(Image icon, ItemPosition pProp) {
		// The same icon with no new style changes nothing.
		if (icon == this.icon && (pProp == null || pProp == style)) {
			return;
		}
		if (pProp != null) {
			setStyle(pProp);
		}
		this.icon = icon;
		// A relayout happens only when the size may change: the icon was removed, a style was
		// given, or its dimensions differ from those laid out. Otherwise a repaint is enough.
		if (isLaidOut() && (icon == null
				|| pProp != null || icon.getWidth() != iconWidth  ||
				icon.getHeight() != iconHeight )) {
			relayout();
		} else if (shown) {
			repaint();
		}
	}

	/**
	 * Sets the icon alignment in respect to the label.
	 * 
	 * @param align
	 *            Icon alignment: one of <tt>Graphics.LEFT</tt>,
	 *            <tt>Graphics.RIGHT</tt>, <tt>Graphics.TOP</tt> or
	 *            <tt>Graphics.BOTTOM</tt>
	 */
	public void setIconAlignment(int align) {
		iconAlign = align;
		invalidate(false);
	}

}
