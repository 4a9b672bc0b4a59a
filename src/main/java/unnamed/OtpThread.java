package unnamed;

/**
 * ActivateGprsGui's counterpart of AcceptMpinSendThread: encrypts the activation request under
 * the key from the user ID and the MPIN, hands it to the screen and goes on to SendToGui.
 */
class OtpThread extends Thread {

    private final ActivateGprsGui callback;
    private final String mpin;
    private final String request;

    OtpThread(ActivateGprsGui callback, String mpin, String request) {
        this.callback = callback;
        this.mpin = mpin;
        this.request = request;
    }

    public void run() {
        byte[] packed = CodeUtils.packNibbles();
        // The message is the packed prefix followed directly by the request's bytes.
        byte[] msg = new byte[packed.length + request.length()];
        System.arraycopy(packed, 0, msg, 0, packed.length);
        // This copies request.length() bytes from getBytes(), so it assumes each character encodes
        // to one byte.
        System.arraycopy(request.getBytes(), 0, msg, packed.length, request.length());
        callback.setRequestData(new String(CipherUtil.encrypt(msg, CodeUtils.deriveKey(mpin))));
        // This runs after setRequestData on the same thread, so SendToGui finds the encrypted data
        // already set.
        ScreenManager.showScreen("ActivateGprsGui", "SendToGui");
    }
}
