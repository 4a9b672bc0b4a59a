package unnamed;

/**
 * Hears the bank's answer to a GPRS request and shows it, or the failure, in an alert whose Ok
 * goes on to the screen setNext named.
 */
class RequestSender implements ResponseListener, ActionTarget {

    private final AppContext display;

    private ListenerBase next;

    RequestSender(AppContext display, SendRequestGui owner, ListenerBase next) {
        this.display = display;
        this.next = next;
    }

    public void setNext(ListenerBase next) {
        this.next = next;
    }

    public void onResponse(byte[] data, String[] names, String[] values) {
        // A null body shows an empty alert instead of failing.
        show("Response", data == null ? "" : new String(data), AlertType.INFO);
    }

    public void onError(Exception exception) {
        show("Connection Failure", "Unable to establish connection with server. Please try again later.",
                AlertType.ERROR);
    }

    public void onComplete() {
        // Completion is reported with the same connection-failure alert as an error.
        onError(null);
    }

    private void show(String title, String text, AlertType type) {
        Alert alert = new Alert(title);
        alert.setText(text);
        alert.setListener(type);
        alert.setCommandListener(this);
        display.setCurrent(alert);
    }

    public void onAction(Command command, ScreenCommandListener screen) {
        // With no next screen set, Ok resets the screens instead.
        if (next != null) {
            next.loadData();
        } else {
            ScreenManager.reset();
        }
    }
}
