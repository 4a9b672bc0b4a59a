/*
 * Lays children out in one run and records the values that painting needs. layoutChildren measures
 * every child and advances a running offset by each child's height plus itemGap. It stores that
 * offset in item.x, while item.y holds the alignment against the widest child. It also adjusts
 * scroll for the focused child and sets contentHeight, maxItemWidth and the clipping and overflow
 * flags. paintChildren and ensureItemVisible read those fields, so layoutChildren must run before
 * them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Layout that places items one after another and scrolls just enough to keep
 * the focused item visible.
 */
public class ScrollingItemLayout extends BaseLayout
{

	private boolean hasSelectedOverflow;
	private boolean needsClipping;

	public ScrollingItemLayout()
	{
		allowHorizontalScroll = false;
		allowVerticalScroll = true;
		allowFocusWrap = false;
	}

	protected void layoutChildren(Item group, int viewportWidth, int viewportHeight,
			int viewportContentHeightHintMax)
	{
		ItemGroup igroup = (ItemGroup) group;
		int fi = igroup.getFocusedIndex();
		int y = 0, w = 0, h;
		Item[] items = igroup.getChildren();

		// Initial layout
		int restrictedWidth = viewportHeight;
		for (int i = 0; i < items.length; i++)
		{
			// measure
			Item item = items[i];
			// Each child is measured with viewportHeight passed in both size arguments.
			item.measure(restrictedWidth, restrictedWidth, viewportContentHeightHintMax);
			int measured = item.itemWidth;
			h = item.height;
			if (measured > w)
				w = measured;

			// check if expandable and if so, if it can expand
			boolean last = (i == items.length - 1);
			// Only the last child may expand, and only if it would end before the viewport end;
			// then it is moved so it ends there. For example, viewportHeight 100, y 30 and height
			// 20 give ny 50, so y becomes 80.
			if (last && item.isExpandable())
			{
				int ny = y + item.height;
				if (ny < viewportHeight)
					y = viewportHeight - item.height;
			}

			// assign coordinates
			item.x = y;
			item.y = 0;
			// No gap is added after the last child, so y ends as the exact content length.
			y += h + (last ? 0 : itemGap);

			// keep the focused item inside the visible area
			if (i == fi)
			{
				if (item.x + getScrollOffset() < 0)
				{
					scrollBy(-item.x, true);
				}
				else if (y + getViewportSize() > viewportHeight)
				{
					scrollBy(viewportHeight - y, true);
				}
				focusedItem = item;
			}

			// a child that needs relayout changes the refresh mode
			if (item.relayoutFlags != 0)
			{
				// Any child with nonzero relayoutFlags sets refreshMode 3 for the whole group.
				refreshMode = 3;
			}
		}

		// final pass to justify
		for (int i = 0; i < items.length; ++i)
		{
			Item item = items[i];
			if (item.isCentered())
			{
				// A centered child shifts by half the spare cross size, so a widest child of 100
				// and a width of 60 adds 20; a right-aligned child shifts by all of it, 40.
				item.y += (w - item.width) >> 1;
			}
			else if (item.isRightAligned())
			{
				item.y += (w - item.width);
			}
		}

		maxItemWidth = w;

		// Clipping is needed only when the content runs past the viewport.
		if (y > viewportHeight)
		{
			needsClipping = true;
		}
		else
		{
			needsClipping = false;
		}
		contentHeight = y;

		// check for overflow of selected items
		if ((igroup.getFlags() & 2) == 2
				&& (igroup.getFlags() & 0x800) == 0x800)
		{
			// Set only when the group has both flag bits 0x2 and 0x800.
			hasSelectedOverflow = true;
		}
		else
		{
			hasSelectedOverflow = false;
		}
	}

	public ItemPosition ensureItemVisible(int type, Item item,
			int scrollImpetus, ItemPosition targetPosition)
	{
		// A null item returns null without scrolling or calling the superclass.
		if (item == null)
			return null;
		if (needsClipping)
		{
			if (item != null)
			{
				// When clipping, these two checks adjust the scroll by the item's offset or by its
				// overrun of contentHeight before the superclass positions it.
				if (getViewportSize() + item.x < 0)
				{
					scrollBy(-item.x, true);
				}
				else if (getViewportSize() + item.x + item.height > contentHeight)
				{
					scrollBy(contentHeight - item.x - item.height, true);
				}
			}
		}
		return super.ensureItemVisible(type, item, scrollImpetus,
				targetPosition);
	}

	protected void setTarget(ItemPosition targetPosition)
	{
		super.setTarget(targetPosition);
	}

	protected void paintChildren(ItemGroup group, Item[] items,
			int contentX, int contentY, int presentationWidth,
			int presentationHeight, int clipX, int clipY, int clipWidth,
			int clipHeight, Graphics g)
	{
		if (hasSelectedOverflow)
		{
			// With overflow the content start moves so that its end lines up with the presentation
			// end; presentationHeight 200 and contentHeight 150 give contentX 50.
			contentX = presentationHeight - this.contentHeight;
		}
		if (needsClipping)
		{
			// clipRect intersects with the current clip, so the original clip is restored after
			// painting; without that, later drawing would stay clipped.
			g.clipRect(contentX, contentY, presentationHeight - contentX + 1,
					maxItemWidth + 1);
		}
		// The scroll offset is applied here, by shifting the start position passed to the
		// superclass.
		super.paintChildren(group, items,
				contentX + getScrollOffset(), contentY, presentationWidth,
				presentationHeight, clipX, clipY, clipWidth, clipHeight, g);
		if (needsClipping)
		{
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}
}
