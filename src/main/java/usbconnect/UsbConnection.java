/*
 * Holds what UsbConnector hands to onConnected: the opened device connection, the interface it
 * claimed, and that interface's OUT endpoint for commands.
 */
package usbconnect;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * An opened tablet: its connection, the claimed interface and that interface's OUT endpoint.
 */
public class UsbConnection {

    /**
     * The connection is still open and the interface is claimed when this object is built.
     */
    public final UsbDeviceConnection connection;
    public final UsbInterface usbInterface;
    public final UsbEndpoint endpoint;

    public UsbConnection(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint endpoint) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.endpoint = endpoint;
    }

    public UsbDeviceConnection getConnection() {
        return connection;
    }

    public UsbInterface getInterface() {
        return usbInterface;
    }

    public UsbEndpoint getEndpoint() {
        return endpoint;
    }
}
