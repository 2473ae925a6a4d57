package usbconnect;

/**
 * Receives the steps and outcome of opening a tablet.
 */
public interface UsbConnectCallback {

    void onStatus(String status);

    void onError(Exception exception);

    void onConnected(UsbConnection connection);

    void onMessage(String message);
}
