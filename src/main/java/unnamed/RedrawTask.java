package unnamed;

import java.util.TimerTask;

/** Ends a TimedGui's wait when its time is up. */
class RedrawTask extends TimerTask {

    private final TimedGui timed;

    RedrawTask(TimedGui timed) {
        this.timed = timed;
    }

    public void run() {
        // This runs on the Timer's own thread, not the thread that scheduled it.
        timed.onTimeout();
    }
}
