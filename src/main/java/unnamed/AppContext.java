package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one Canvas of the application. It paints the FullScreenCanvas it shows (a Surface such as
 * a Form or Alert, or a TimedGui), passes the keys to it, carries its commands, and runs a chosen
 * command through CommandForwarder to the navigator the shown canvas sets.
 */
public class AppContext extends Canvas {

    /**
     * This is the last AppContext built. The static getters throw NullPointerException if none has
     * been built yet.
     */
    private static AppContext instance;

    private final DisplayAccess displayAccess;

    public FullScreenCanvas currentCanvas;

    /** The height left for a canvas while the soft keys are shown. */
    public int screenHeight;

    public AppContext(DisplayAccess displayAccess) {
        this.displayAccess = displayAccess;
        instance = this;
        UiStyles.context = this;
        // Full-screen mode is set before the height is read, so screenHeight holds the full-screen
        // height.
        setFullScreenMode(true);
        screenHeight = getHeight();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static int getScreenWidth() {
        return instance.getWidth();
    }

    public static int getScreenHeight() {
        return instance.getHeight();
    }

    /** Shows a canvas in place of the current one. */
    public void setCurrent(ScreenCommandListener next) {
        // next must be a FullScreenCanvas, or this cast throws ClassCastException.
        FullScreenCanvas canvas = (FullScreenCanvas) next;
        FullScreenCanvas previous = currentCanvas;
        currentCanvas = canvas;
        // Showing the same canvas again does not hide it first.
        if (previous != null && previous != canvas) {
            previous.hideScreen();
        }
        // The previous forwarder is dropped. The new canvas installs its own through setNavigator.
        setCommandListener(null);
        canvas.showScreen();
        if (canvas instanceof Surface) {
            UiStyles.currentSurface = (Surface) canvas;
        }
        // This is null whenever the shown canvas is not a Screen.
        UiStyles.displayStack.current = canvas instanceof Screen ? (Screen) canvas : null;
        displayAccess.setScreen(this);
        redraw();
    }

    /** Shows a TimedGui, which goes on by itself when its time is up. */
    public void register(TimedGui timed) {
        setCurrent(timed);
    }

    public void setNavigator(ActionTarget navigator) {
        // The forwarder keeps the canvas current at this call. Call this after setCurrent, or
        // commands go out with the old canvas.
        setCommandListener(new CommandForwarder(navigator, currentCanvas));
    }

    public int lookup(int colorSpecifier) {
        return displayAccess.getColor(colorSpecifier);
    }

    public void redraw() {
        repaint();
    }

    protected void paint(Graphics g) {
        // The height is read again on each paint because the soft key area can change it.
        screenHeight = getHeight();
        if (currentCanvas != null) {
            currentCanvas.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        if (currentCanvas != null) {
            currentCanvas.onKeyPressed(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        if (currentCanvas != null) {
            currentCanvas.onKeyReleased(keyCode);
        }
    }

    protected void keyRepeated(int keyCode) {
        if (currentCanvas != null) {
            currentCanvas.onKeyRepeated(keyCode);
        }
    }

    protected void sizeChanged(int w, int h) {
        screenHeight = h;
        if (currentCanvas != null) {
            currentCanvas.sizeChanged(w, h);
        }
    }
}
