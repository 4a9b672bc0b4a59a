/*
 * Packs and encrypts the payload with a key derived from keyName, as the accept flow does, and
 * hands the result to ChangeMpinScreen. It then writes "true" to record 2, sets
 * AppState.pendingRequestType to 3 and switches from ChangeMpinGui to SendToGui.
 */
package unnamed;

class ChangeMpinSendThread extends Thread {

    private final ChangeMpinScreen callback;
    private final String keyName;
    private final String payload;

    ChangeMpinSendThread(ChangeMpinScreen callback, String keyName, String str) {
        this.callback = callback;
        this.keyName = keyName;
        this.payload = str;
    }

    public void run() {
        byte[] key = CodeUtils.deriveKey(keyName);
        byte[] packed = CodeUtils.packNibbles();
        byte[] msg = new byte[packed.length + payload.length()];
        System.arraycopy(packed, 0, msg, 0, packed.length);
        System.arraycopy(payload.toString().getBytes(), 0, msg, packed.length, payload.length());
        byte[] encrypted = CipherUtil.encrypt(msg, key);
        callback.setValue(new String(encrypted));
        // All three steps share one try block, so a failed record write also skips the state
        // change and the screen switch.
        try {
            RecordStoreUtil.writeRecord(2, "true".getBytes(), false);
            AppState.pendingRequestType = 3;
            ScreenManager.showScreen("ChangeMpinGui", "SendToGui");
        } catch (Exception e) {
        }
    }
}
