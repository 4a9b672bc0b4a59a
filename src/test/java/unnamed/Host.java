package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator headless, with the MIDlet's classes on the test's own class path, and
 * sends keys and soft-key commands through the emulator's display as the device does.
 */
public class Host extends MIDlet {

    static volatile MIDlet midlet;

    /** Starts the host once per test JVM with an empty MIDlet, for code that needs MIDP alone. */
    public static void start() throws InterruptedException {
        start(Host.class.getName());
    }

    /** Starts the host once per test JVM with the given MIDlet; returns when its first screen shows. */
    public static synchronized void start(String midletClass) throws InterruptedException {
        if (midlet == null) {
            Headless.main(new String[] { "--appclassloader", "system", midletClass });
            while ((midlet = MIDletBridge.getCurrentMIDlet()) == null || shown() == null) {
                Thread.sleep(20);
            }
            settle();
        }
    }

    protected void startApp() {
    }

    /** The canvas the application shows, or for the empty MIDlet anything non-null. */
    static FullScreenCanvas shown() {
        if (midlet instanceof Host) {
            return new Form("");
        }
        AppContext app = AppContext.getInstance();
        return app == null ? null : app.currentCanvas;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits until the display has handled every event sent so far. */
    static void settle() throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            while (!ran[0]) {
                done.wait(5000);
            }
        }
    }

    /** Presses and releases a key. */
    static void key(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }

    /** Chooses a soft-key command of the displayable on screen. */
    static void command(Command command) throws InterruptedException {
        display().commandAction(command, display().getCurrent());
        settle();
    }
}
