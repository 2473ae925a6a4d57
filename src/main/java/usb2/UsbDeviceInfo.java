/*
 * Pairs a UsbDevice with the UsbManager used to reach it; connect reads both from a scan result to
 * open the connection. Fields are public and also have plain getters and setters.
 */
package usb2;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbDeviceInfo {

    public UsbDevice device;

    public UsbManager manager;

    public UsbDevice getDevice() {
        return device;
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    public UsbManager getManager() {
        return manager;
    }

    public void setManager(UsbManager manager) {
        this.manager = manager;
    }
}
