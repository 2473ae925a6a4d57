package usbscan;

/**
 * Receives scan progress and the result: a usb2.UsbDeviceInfo for a tablet that may be opened, or
 * a status text such as "NO_DEVICE" or "PERMISSION_DENIED".
 */
public interface UsbScanCallback {

    void onMessage(String message);

    <T> void onScanResult(T result);
}
