package unnamed;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet: sets up the one canvas and the screen factory, loads the stored settings and the
 * images, starts the main loop and shows the login screen.
 */
public class BankingMidlet extends MIDlet {

    private boolean started;

    protected void startApp() {
        // startApp is called again when the MIDlet resumes from pause, so setup runs only the
        // first time.
        if (started) {
            return;
        }
        started = true;
        AppContext context = new AppContext(DisplayAccessImpl.create(this));
        // The factory is set before any screen is looked up.
        ScreenManager.setScreenFactory(new AppInitializer(context, this));
        try {
            // A store error is printed and startup goes on with the images, main loop and login
            // screen.
            RecordStoreUtil.ensureRecords();
            RecordStoreUtil.loadSettings();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        CodeUtils.loadImages();
        new MainLoop().start();
        ScreenManager.getScreen("LoginGui").loadData();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
