/*
 * Ends the MIDlet of the given BaseGui after a two-second pause; an interrupted sleep ends the
 * pause sooner.
 */
package unnamed;

class ExitThread extends Thread {

    private final BaseGui midlet;

    ExitThread(BaseGui midlet) {
        this.midlet = midlet;
    }

    public void run() {
        try {
            sleep(2000);
        } catch (InterruptedException ie) {
        }
        midlet.midlet.notifyDestroyed();
    }
}
