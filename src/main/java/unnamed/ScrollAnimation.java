/*
 * A layout that slides its content from a vertical offset up to rest at zero. resetAnimation
 * starts from targetOffset, either on show when that is nonzero or on the next item paint while
 * pendingReset is set. Each update moves offset toward 0 through computeStep and marks the changed
 * area in the painter. The paint methods shift items, rows and blocks down by the current offset
 * and clip to the revealed area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollAnimation extends BaseLayout {

    private int offset;
    private boolean finished;
    private int minStep = 2;
    private int maxStep = -1;
    private int durationMs = 1600;
    private long startTime;

    public void update(long timeMs, Painter p) {
        super.update(timeMs, p);

        if (!finished) {
            int redrawStart = 0;
            // The step aims at 0, and targetOffset serves as the distance for the time-based
            // limit.
            int step = computeStep(offset, redrawStart, timeMs, targetOffset);

            // The marked region starts 2 px above the new offset and is 4 px wider and taller,
            // covering the edges that moved.
            content.setRegion(p, -2, step - 2, content.getWidth() + 4, content.getHeight() - step + 4);

            offset = step;
            if (offset == 0) {
                finished = true;
            }
        }
    }

    /**
     * Each step is a third of currentStep, at least minStep and at most maxStep when that is set,
     * clamped so it never passes target. Example from 90 toward 0: 90 to 60 to 40. Near the end, 3
     * moves by 2 to 1, and then 1 clamps to 0.
     */
    protected int computeStep(int currentStep, int target, long currentTime, int distance) {
        boolean upward = false;
        if (currentStep > 0 || target > 0) {
            upward = true;
        }
        int step = upward ? Math.max(this.minStep, currentStep / 3)
                          : Math.max(this.minStep, -currentStep / 3);
        if (this.maxStep != -1 && step > this.maxStep) {
            step = this.maxStep;
        }
        boolean moveUp = target < currentStep;
        int result;
        if (moveUp) {
            result = currentStep - step;
            if (result < target) {
                result = target;
            }
        } else {
            result = currentStep + step;
            if (result > target) {
                result = target;
            }
        }

        // never lag behind the linear progress over the whole duration
        if (durationMs != -1) {
            // Example: distance 90 and 1600 ms; at 800 ms progress is 45, so moving up the result
            // is capped at 45 even if the eased step gave 60; past 1600 ms the target is returned
            // at once.
            long elapsed = currentTime - startTime;
            if (elapsed > durationMs) {
                return target;
            }
            int progress = (int)(elapsed * distance / durationMs);
            if (moveUp) {
                if (distance - progress < result) {
                    result = distance - progress;
                }
            } else {
                if (distance - progress > result) {
                    result = distance - progress;
                }
            }
        }

        return result;
    }

    /**
     * Restarts at the full offset with a fresh clock and clears the pending flag.
     */
    protected void resetAnimation() {
        offset = targetOffset;
        pendingReset = false;
        finished = false;
        startTime = System.currentTimeMillis();
    }

    public void onShow() {
        super.onShow();
        if (targetOffset != 0) {
            resetAnimation();
        }
    }

    protected void onItemPaint(Item item, int x, int y, int w) {
        super.onItemPaint(item, x, y, w);
        if (pendingReset) {
            resetAnimation();
        }
    }

    protected void paintItems(ItemGroup group, Item[] items, int contentX, int contentY, int containerX, int containerY, int clipX, int clipY, int clipW, int clipH, Graphics g) {
        boolean animating = offset != 0;
        // While animating, the clip is narrowed to the revealed band and content is drawn shifted
        // down by offset; the caller's clip is restored afterwards.
        if (animating) {
            g.clipRect(contentX - 1, contentY - 1, containerY - containerX + 2, targetOffset + 2);
            contentY += offset;
            g.clipRect(clipX, contentY - 2, clipW, targetOffset - offset + 4);
        }
        super.paintItems(group, items, contentX, contentY, containerX, containerY, clipX, clipY, clipW, clipH, g);
        if (animating) g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Row and block drawing is shifted down by offset and shortened by the same amount, so it
     * stays inside the original box.
     */
    public void paintRow(Widget widget, int x, int y, int w, int h, Graphics g) {
        super.paintRow(widget, x, y + offset, w, h - offset, g);
    }

    public void paintBlock(Shape s, int x, int y, int w, int h, Graphics g) {
        super.paintBlock(s, x, y + offset, w, h - offset, g);
    }

    protected void applyStyle(ItemPosition style) {
        super.applyStyle(style);

    }
}
