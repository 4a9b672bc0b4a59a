/*
 * A background thread that drives frames for the current surface. Roughly every 50 ms it updates
 * the surface and the registered frame listeners with one shared Painter, then marks and flushes
 * the region the painter collected. A surface idle for more than 180 s is not updated and the loop
 * polls every 300 ms. With no surface, it releases styles when a reset is pending. Listeners live
 * in a static list shared by every instance.
 */
package unnamed;

public class MainLoop
    extends Thread
{
    protected static boolean needsReset;

    private static ListenerList listeners;

    /**
     * How far the last frame overran 50 ms, e.g. a frame lasting 62 ms gives 12.
     */
    long lastFrameDelta = -1;

    public void run() {
        // aim for one frame every 50 ms
        final int TARGET_GET_DELAY = 50;
        long sleepDuration = TARGET_GET_DELAY;
        long now, prev = 0, start;
        long delta = 0;
        int status = 0;
        Object label = null;
        Object dM = null;
        Object uc = null;
        Painter p = new Painter();

        // The try is the loop body, so a caught exception, interrupts included, just starts the
        // next iteration; the loop has no exit.
        for(;;) try {
           Surface d=UiStyles.currentSurface;

            long pp = 300;
            if (d != null) {
                now = System.currentTimeMillis();
                // 180000 ms is three minutes since the surface's last activity.
                if (now - d.lastActiveTime < 180000) {
                    d.update(now, p);

                    if (listeners != null) {
                        // Iterates a snapshot array, and the first null entry ends the pass.
                        Object[] objs = listeners.toArray();
                        for (int i = 0; i < objs.length; ++i) {
                            FrameListener l = (FrameListener)objs[i];
                            if (l != null) l.onFrame(now, p);
                            else break;
                        }
                    }

                    if (p.isNonEmpty()) {
                        // Width and height grow by 1 so the right and bottom edge pixels are
                        // repainted; the painter is reset so the next frame starts empty.
                        d.markDirty(
                            p.getX(),
                            p.getY(),
                            p.getWidth() + 1,
                            p.getHeight() + 1);
                        p.reset();
                         d.flush();
                    }

                    // Example: 20 ms of work leaves a 30 ms sleep; 60 ms gives MIN_VALUE and only
                    // a 10 ms pause.
                    start = System.currentTimeMillis() - now;
                    // Integer.MIN_VALUE marks a frame that overran its time slot
                    sleepDuration = start >= TARGET_GET_DELAY ? Integer.MIN_VALUE :
                                                    TARGET_GET_DELAY - start;
                    pp = sleepDuration;
                }
                else if (sleepDuration != 300)
                {sleepDuration = 300;continue;}

                // Once a reset is requested and the surface is no longer on top of the display
                // stack, it is dropped, so the next pass takes the no-surface branch.
                if (needsReset && UiStyles.displayStack.current() != d) {
                     UiStyles.currentSurface = null;
                 }

                if (pp == Integer.MIN_VALUE) Thread.sleep(10);
                else Thread.sleep(pp);

                lastFrameDelta = System.currentTimeMillis() - now - TARGET_GET_DELAY;
            } else {
                if (needsReset) {
                     UiStyles.releaseStyles();
                    needsReset = false;
                }
                sleepDuration = 300;
                Thread.sleep(sleepDuration);
            }
            continue;
        } catch (InterruptedException e) {
        } catch (Throwable e) {
        }
    }

    /**
     * The list is created on first use, and a listener already present is not added twice.
     */
    public static void addListener(FrameListener l) {
        if (listeners == null) {listeners = new ListenerList();}
        if (!listeners.contains(l)) {listeners.add(l);}
    }

    public static void removeListener(FrameListener l) {
        if (listeners != null) {listeners.remove(l);}
    }
}
