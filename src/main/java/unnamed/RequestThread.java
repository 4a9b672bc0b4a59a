/*
 * Opens an SMS connection to the given number on its own thread, sends the text as one message and
 * closes the connection.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** Sends one request as an SMS to the bank's number. */
class RequestThread extends Thread {

    private final String number;
    private final String text;
    private final AppContext context;

    RequestThread(String number, String text, AppContext context) {
        this.number = number;
        this.text = text;
        this.context = context;
    }

    public void run() {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
            connection.close();
        } catch (IOException e) {
            // On an I/O failure, the send screen's status line gets the error and the canvas is
            // redrawn to show it.
            SendRequestGui.setStatusText("The request could not be sent.");
            context.redraw();
        }
    }
}
