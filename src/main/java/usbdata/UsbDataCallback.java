package usbdata;

/**
 * Receives what UsbDataManager reports; each method does nothing unless overridden.
 * onData carries connect codes (200 channel held, 0 tablet answered, -200 closed), onResult a
 * command's outcome (0 sent, -1 refused).
 */
public class UsbDataCallback {

    public void onMessage(String message) {
    }

    public void onData(int progress) {
    }

    public void onResult(int result) {
    }

    public void onError(String message) {
    }
}
