/*
 * Builds and encrypts a message on a background thread. The bytes from CodeUtils.packNibbles are
 * followed by the payload's bytes, and the whole buffer is encrypted with a key derived from
 * keyName. The result goes to the AcceptMpinScreen as a string, settings are saved, and the app
 * moves from AcceptMpinGui to SendToGui.
 */
package unnamed;

class AcceptMpinSendThread extends Thread {

    private final AcceptMpinScreen callback;
    private final String keyName;
    private final String payload;

    AcceptMpinSendThread(AcceptMpinScreen callback, String keyName, String payload) {
        this.callback = callback;
        this.keyName = keyName;
        this.payload = payload;
    }

    public void run() {
        byte[] key = CodeUtils.deriveKey(keyName);
        byte[] packed = CodeUtils.packNibbles();
        byte[] payloadBytes = payload.getBytes();
        // The packed bytes come first and the payload bytes follow; for example, 4 packed bytes
        // and 6 payload bytes give a 10-byte buffer.
        final byte[] buf = new byte[packed.length + payloadBytes.length];
        System.arraycopy(packed, 0, buf, 0, packed.length);
        System.arraycopy(payloadBytes, 0, buf, packed.length, payloadBytes.length);
        final byte[] encrypted = CipherUtil.encrypt(buf, key);
        callback.setValue(new String(encrypted));
        // A failed save is ignored, so the screen change below still happens.
        try {
            RecordStoreUtil.saveSettings();
        } catch (Exception e) {
        }
        ScreenManager.showScreen("AcceptMpinGui", "SendToGui");
    }
}
