/*
 * Opens a device through UsbManager, picks one interface and finds its first OUT endpoint. It then
 * claims the interface with force and reports through the callback: onMessage, then either onError
 * or onStatus("connected") followed by onConnected.
 */
package usbconnect;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/**
 * Opens the tablet and claims the interface that UsbReaderThread reads (2, else 1, else 0), with
 * its first OUT endpoint for commands.
 */
public final class UsbConnector {

    public static final UsbConnector INSTANCE = new UsbConnector();

    public static UsbConnector getInstance() {
        return INSTANCE;
    }

    public void connect(UsbManager manager, UsbDevice device, UsbConnectCallback callback) {
        callback.onMessage("openDevice");
        UsbDeviceConnection connection = manager.openDevice(device);
        if (connection == null) {
            callback.onError(new Exception("openDevice failed"));
            return;
        }
        // The index is capped by the interface count. With 1 interface it picks 0, with 2 it picks
        // 1, and with 4 it picks 2.
        UsbInterface usbInterface = device.getInterface(Math.min(device.getInterfaceCount() - 1, 2));
        UsbEndpoint out = null;
        // The loop stops at the first OUT endpoint, so any later ones are ignored.
        for (int i = 0; i < usbInterface.getEndpointCount() && out == null; i++) {
            if (usbInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT) {
                out = usbInterface.getEndpoint(i);
            }
        }
        // The claim is tried only when an OUT endpoint exists. Either failure closes the opened
        // connection before the error is reported.
        if (out == null || !connection.claimInterface(usbInterface, true)) {
            connection.close();
            callback.onError(new Exception(out == null ? "USB_DIR_OUT is null!" : "claimInterface failed"));
            return;
        }
        callback.onStatus("connected");
        callback.onConnected(new UsbConnection(connection, usbInterface, out));
    }
}
