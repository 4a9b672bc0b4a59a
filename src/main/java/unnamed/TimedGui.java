/*
 * A full-screen canvas that, once shown, moves to a stored screen after a timeout or on any key
 * press. updateText records the name of the screen to go to, and startTimer creates a new timer
 * and registers the canvas with the display. onShow schedules a RedrawTask for this canvas after
 * timeoutMs, and onTimeout cancels the timer and calls ScreenManager.showScreen from the canvas's
 * own name to the stored one.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

public abstract class TimedGui extends FullScreenCanvas {

    /**
     * Name of the screen to move to on timeout; starts as the owner's own name.
     */
    private String prevText;
    private String currText;
    private java.util.Timer timer;
    private AppContext display;
    private long timeoutMs = 5000;

    protected abstract void paintContent(Graphics g);

    public TimedGui(long timeout, AppContext d, ListenerBase l) {
        currText = l.getName();
        prevText = l.getName();
        this.display = d;
        timeoutMs = timeout;
    }

    public void updateText(ListenerBase l) {
        prevText = l.getName();
        startTimer();
    }

    public void startTimer() {
        // A new Timer each time, because a cancelled java.util.Timer cannot schedule again; onShow
        // needs this to have run first, or timer is null.
        timer = new java.util.Timer();

        display.register(this);
    }

    protected void onKeyPressed(int keycode) {
        onTimeout();
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h= getHeight();

       g.setGrayScale(255);
       // White fill with a one-pixel black border before the subclass draws its content.
       g.fillRect(0, 0, w-1, h-1);

        g.setGrayScale(0);
        g.drawRect(0, 0, w-1, h-1);
        paintContent(g);
    }

    protected void onShow() {
        timer.schedule(new RedrawTask(this), timeoutMs);
    }

    final void onTimeout() {
       try {
           timer.cancel();
       } catch (Exception e) {}

       // Afterwards the target falls back to the canvas's own name until the next updateText.
       ScreenManager.showScreen(currText, prevText);

        prevText = currText;
   }

}
