/*
 * Holds the three handles that UsbDataManager needs for the channel, each filled by its setter.
 */
package usbdata;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * The data channel to the tablet: connection, claimed interface and OUT endpoint.
 */
public class UsbDataPacket {

    /**
     * write uses connection and endpoint; stop releases usbInterface on connection and then closes
     * it.
     */
    public UsbDeviceConnection connection;
    public UsbInterface usbInterface;
    public UsbEndpoint endpoint;

    public void setConnection(UsbDeviceConnection connection) {
        this.connection = connection;
    }

    public void setInterface(UsbInterface usbInterface) {
        this.usbInterface = usbInterface;
    }

    public void setEndpoint(UsbEndpoint endpoint) {
        this.endpoint = endpoint;
    }
}
