package unnamed;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/** Starts MicroEmulator headless, with the MIDlet's classes on the test's own class path. */
public class Host extends MIDlet {

    private static volatile boolean started;

    /** Starts the host once per test JVM with an empty MIDlet, for code that needs MIDP alone. */
    public static synchronized void start() throws InterruptedException {
        if (!started) {
            Headless.main(new String[] { "--appclassloader", "system", Host.class.getName() });
            while (!started) {
                Thread.sleep(20);
            }
        }
    }

    protected void startApp() {
        started = true;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
