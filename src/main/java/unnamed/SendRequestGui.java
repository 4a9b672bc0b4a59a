/*
 * Sends the request chosen by AppState.pendingRequestType. loadData takes the data string from the
 * current screen's getValue, adds a command keyword and the user ID for that type, and sends it by
 * SMS through RequestLauncher or by HTTP through HttpClient. The route depends on
 * AppState.channel, except for types 4 and 8. The RequestSender is then given the screen to return
 * to, which is home, or LoginGui for type 7. handleCommand reloads that screen when OK is chosen
 * on the error alert.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class SendRequestGui extends BaseGui{


    public SendRequestGui(AppContext a, MIDlet m) {
        super("SendToGui", a, m);
        init();
    }

    /**
     * Helpers are created once; pendingWait is a static wait screen with a 2000 ms timeout, shared
     * by every instance.
     */
    protected void buildUi() {
        listener = ScreenManager.getHomeScreen();
        requestSender = new RequestSender(display, this, listener);
        activateGprsScreen = new ActivateGprsGui(display, midlet);
        pendingWait = new CenteredTextItem(this, 2000, display, this);
    }


    public void loadData() {
        // The cast requires the current screen to implement CommandHandler; the return target is
        // reset to home on each load.
        String data = ((CommandHandler)ScreenManager.getCurrentScreen()).getValue();
        listener = ScreenManager.getHomeScreen();

        // Type 4 always goes by SMS and type 8 always by GPRS to ActivateGprsGui; other types
        // follow the channel, and unknown types send the data without a prefix.
        switch(AppState.pendingRequestType) {
            case 1:
                sendByChannel("MBSFT " + AppState.userId + "," + data, requestSender);
                break;

            case 2:
                sendByChannel("MBSFT V0122 " + AppState.userId + "," + data, requestSender);
                break;

            case 3:
                sendByChannel("MBSCM " + AppState.userId + "," + data, requestSender);
                break;

            case 4:
                sendSms("MBSVA " + AppState.userId + "," + data);
                break;

            case 5:
                sendByChannel("MBSCMB " + AppState.userId + "," + data, requestSender);
                break;

            case 6:
                sendByChannel("MBSFM " + AppState.userId + "," + data, requestSender);
                break;

            case 7:
                // The text is built before the ID is cleared, so the request still carries it.
                String text = "MBSFT " + AppState.userId + "," + data;
                AppState.userId = "";
                // the ID was saved again with the request, so it is cleared where it is stored too
                try {
                    RecordStoreUtil.writeRecord(1, "".getBytes(), true);
                } catch (Exception e) {
                }
                // After this request the flow returns to login instead of home.
                listener = ScreenManager.getScreen("LoginGui");
                sendByChannel(text, requestSender);
                break;

            case 8:
                sendGprs("MBSEG " + AppState.userId + "," + data, activateGprsScreen);
                break;

            case 9:
                sendByChannel("MBSDM " + AppState.userId + "," + data, requestSender);
                break;
           default:
                sendByChannel(data, requestSender);
        }
        // Set after the switch so the type 7 override reaches the reply handler.
        requestSender.setNext(listener);
    }

    /**
     * When the launch succeeds, the status text is set and the wait screen's timer starts with the
     * current return target; an exception is ignored and nothing is shown.
     */
    private void sendSms(String message) {

        try {
            RequestLauncher.startRequest(display,"05550123456", message);

        setStatusText("Processing Request...");
        pendingWait.updateText(listener);
        } catch (Exception e) {
    }
    }

    /**
     * EncryptGui is shown first, then the request runs on its own thread with a 75-second timeout;
     * the parameter hides the listener field.
     */
    private void sendGprs(String message, ResponseListener listener) {
        ScreenManager.showScreen(this.getName(), "EncryptGui");

         HttpClient.getInstance().sendRequest(message, "http://mobile.bank.example/gprs/", listener, 75000);
      }

      private void sendByChannel(String str, ResponseListener listener) {
        // GPRS is used only when the activation code differs from "0000000000"; otherwise an error
        // alert with OK and no timeout is shown, and its OK returns to handleCommand here.
        if (AppState.channel.equals("GPRS"))
        {
            if (!AppState.gprsActivationCode.equals("0000000000")) {
            sendGprs(str, listener);

            }  else {
                Alert alert = new Alert("Error");
                    alert.setText(
                        "Device is not activated to carry out M-Banking transactions over GPRS. Kindly go to Settings > Change Channel and select GPRS.");
                    alert.setListener(AlertType.ERROR);
                    alert.showCommand(Commands.OK);
                    alert.setCommandListener(this);
                    alert.setTimeout(-2);
                    display.setCurrent(alert);
        }
        }
        else {
            sendSms(str);
        }
    }


    /**
     * Returns false in every case, even after handling OK.
     */
    public boolean handleCommand(Command c, ScreenCommandListener s) {
        if (c.getLabel().equals(
                "Ok")) {
            if (listener != null) {
                listener.loadData();
            }
            else
                ScreenManager.reset();
        }
        return false;
    }

    private RequestSender requestSender;
    private ActivateGprsGui activateGprsScreen;

    private ListenerBase listener;

    /**
     * Static, so a text set by one send is what every instance reports.
     */
    private static String statusText = "Processing request..";
        public static void setStatusText(String statusText) {
            SendRequestGui.statusText = statusText;
        }

    public static TimedGui pendingWait;

    static String getStatusText() {
        return statusText;
    }
}
