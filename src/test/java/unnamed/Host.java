package unnamed;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator headless, with the MIDlet's classes on the test's own class path, and
 * sends keys and soft-key commands through the emulator's display as the device does.
 */
public class Host extends MIDlet {

    /**
     * Written under the lock in start, but read without it by every helper.
     */
    static volatile MIDlet midlet;

    /** Starts the host once per test JVM with an empty MIDlet, for code that needs MIDP alone. */
    public static void start() throws Exception {
        start(Host.class.getName());
    }

    /** Starts the host once per test JVM with the given MIDlet; returns when its first screen shows. */
    public static synchronized void start(String midletClass) throws Exception {
        // Only the first call starts the emulator. A later call with another MIDlet class keeps
        // the one already running.
        if (midlet == null) {
            // the record store on disk, as in the window, in a home of this run's own
            System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "home").toString());
            // The system class loader puts the MIDlet in the tests' classes, so AppState and
            // RecordStoreUtil are the same ones the tests read.
            Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", midletClass });
            // Waits both for the MIDlet and for its first canvas.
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
        // The empty MIDlet has no AppContext. A new Form serves as any non-null canvas.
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
        // The lock is taken before queueing, so the runnable cannot notify before this thread
        // waits. The flag also catches a wake-up that comes without it.
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            // Fails after ten seconds rather than hanging when the display thread is blocked.
            long end = System.currentTimeMillis() + 10000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(1000);
            }
            if (!ran[0]) {
                throw new AssertionError("the display handles no more events");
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
            // Each character is sent as a key whose code is that character.
            key(text.charAt(i));
        }
    }

    /** Waits until the application shows a canvas with this title; returns it. */
    static FullScreenCanvas waitFor(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!title.equals(shown().getTitle()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100); // a screen shown from another thread is still installing its commands
        settle();
        if (!title.equals(shown().getTitle())) {
            throw new AssertionError("shown: " + shown().getTitle() + " / " + text() + ", expected " + title);
        }
        return shown();
    }

    /** The texts of the shown surface, joined with '|'. */
    static String text() {
        StringBuffer text = new StringBuffer();
        FullScreenCanvas canvas = shown();
        if (canvas instanceof Surface) {
            // Only LinkItem texts are collected. The alert texts the tests compare each end in '|'
            // this way.
            Item[] items = ((Surface) canvas).itemGroup.getChildren();
            for (int i = 0; i < items.length; i++) {
                if (items[i] instanceof LinkItem) {
                    text.append(((LinkItem) items[i]).getText()).append('|');
                }
            }
        }
        return text.toString();
    }

    /** Types text into the focused field after moving the focus down downs times. */
    static void enter(int downs, String text) throws InterruptedException {
        for (int i = 0; i < downs; i++) {
            key(-2);
        }
        type(text);
    }

    private static int smsSeen;

    /** Starts the application once per JVM and waits out the wait screen of an earlier request. */
    static void startApplication() throws Exception {
        start(BankingMidlet.class.getName());
        while (shown() instanceof TimedGui) {
            Thread.sleep(20);
        }
        // Marks the SMS already sent, so nextSms returns only those this test sends.
        smsSeen = org.microemu.cldc.sms.Connection.SENT.size();
    }

    /** Waits for the next SMS the application sends and returns its text. */
    static String nextSms() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (org.microemu.cldc.sms.Connection.SENT.size() <= smsSeen && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Each call takes one SMS. If none arrives within ten seconds, elementAt throws. The text
        // is element 1 of each entry.
        return ((String[]) org.microemu.cldc.sms.Connection.SENT.elementAt(smsSeen++))[1];
    }

    /** The request of the next SMS, which must start with code and the user ID; waits to be home. */
    static String nextRequest(String code, String userId) throws InterruptedException {
        String sms = nextSms();
        if (!sms.startsWith(code + " " + userId + ",")) {
            throw new AssertionError(sms);
        }
        waitFor("Northwind Money"); // the wait screen goes home
        return request(sms, userId, "123456");
    }

    /** Opens the embedded list that has the focus and picks option index. */
    static void pick(int index) throws InterruptedException {
        // The first select opens the list, the downs move to the option, and the second select
        // chooses it.
        key(-5);
        for (int i = 0; i < index; i++) {
            key(-2);
        }
        key(-5);
    }

    /** The request in a message "<CODE> [...] <userId>,<data>", decrypted as the bank does. */
    static String request(String message, String userId, String mpin) {
        // The data is everything after the first comma. The first seven decrypted bytes are left
        // out of the result.
        byte[] data = message.substring(message.indexOf(',') + 1).getBytes();
        byte[] plain = CipherUtil.decryptEncoded(data, CipherUtil.deriveKey(userId, mpin, 16));
        return new String(plain, 7, plain.length - 7);
    }

    /** Clears the settings, registers userId through the login and goes home, skipping Change MPIN. */
    static void home(String userId) throws Exception {
        RecordStoreUtil.writeDefaults();
        Thread.sleep(300); // encrypted records are written by background threads
        RecordStoreUtil.loadSettings();
        show("LoginGui");
        type(userId);
        command(Commands.loginCommand);
        waitFor("Terms & Conditions");
        command(Commands.ACCEPT);
        // Cancel on Change MPIN goes home without changing the MPIN.
        command(Commands.CANCEL);
        waitFor("Northwind Money");
    }

    /** Shows a menu and chooses its entry-th link with the keys. */
    static void open(String menu, int entry) throws InterruptedException {
        show(menu);
        for (int i = 0; i < entry; i++) {
            key(-2);
        }
        key(-5);
    }

    /** Enters the MPIN on the MPIN screen and confirms. */
    static void mpin(String mpin) throws InterruptedException {
        waitFor("Enter MPIN");
        type(mpin);
        command(Commands.CONFIRM);
    }

    /** Chooses command, expects an alert titled title whose text starts with text, and closes it with Ok. */
    static void refused(Command command, String title, String text) throws InterruptedException {
        command(command);
        waitFor(title);
        if (!text().startsWith(text)) {
            throw new AssertionError(text() + " / expected " + text);
        }
        command(Commands.OK);
    }

    /** Shows a screen as ScreenManager does, on the display's thread, as the keys would. */
    static void show(final ListenerBase screen) throws InterruptedException {
        // Runs loadData on the display thread, in order with the key events already queued.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                screen.loadData();
            }
        });
        settle();
    }

    static void show(String screen) throws InterruptedException {
        show(ScreenManager.getScreen(screen));
    }

    /** The soft-key commands the display offers now. */
    static Vector offered() {
        try {
            // getCommands is not public in Displayable, so it is reached by reflection.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            return (Vector) commands.invoke(display().getCurrent());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The labels of the offered commands, each followed by '|'. */
    static String offeredLabels() {
        Vector offered = offered();
        String labels = "";
        for (int i = 0; i < offered.size(); i++) {
            labels += ((Command) offered.elementAt(i)).getLabel() + "|";
        }
        return labels;
    }

    /** Chooses the soft-key command the display offers with this command's label, as a user does. */
    static void command(Command command) throws InterruptedException {
        Vector offered = offered();
        Object chosen = null;
        for (int i = 0; i < offered.size(); i++) {
            // Matching by label lets a test pass a new Command. Two commands with the same label
            // would make the choice ambiguous, so that fails.
            if (((Command) offered.elementAt(i)).getLabel().equals(command.getLabel())) {
                if (chosen != null) {
                    throw new AssertionError(command.getLabel() + " is offered twice: " + offeredLabels());
                }
                chosen = offered.elementAt(i);
            }
        }
        if (chosen == null) {
            throw new AssertionError(command.getLabel() + " is not offered: " + offeredLabels());
        }
        // Passes the application's own Command object, so a listener that compares commands by
        // identity still matches.
        display().commandAction((Command) chosen, display().getCurrent());
        settle();
    }
}
