/*
 * Looks through the attached USB devices for the first one with vendor id 10429. With no match it
 * reports "NO_DEVICE". If permission is already held, it reports a UsbDeviceInfo carrying the
 * device and the UsbManager. Otherwise it only reports "requestPermission" and asks the system, so
 * no scan result is sent from this call.
 */
package usbscan;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import usb2.UsbDeviceInfo;

/**
 * Finds an attached tablet (vendor 10429). Without permission it asks for it; the reply reaches
 * UsbDeviceBroadcastReceiver, which hands the result to the scan callback.
 */
public final class UsbScanner {

    /**
     * Only the permission broadcast uses this action, and it is addressed to this app's own
     * package.
     */
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    public static final UsbScanner INSTANCE = new UsbScanner();

    public static UsbScanner getInstance() {
        return INSTANCE;
    }

    public void scan(Context context, UsbScanCallback callback) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice found = null;
        // The device map has no set order, so with two matching devices either one may be picked.
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (device.getVendorId() == 10429) {
                found = device;
                break;
            }
        }
        if (found == null) {
            callback.onScanResult("NO_DEVICE");
        } else if (manager.hasPermission(found)) {
            UsbDeviceInfo info = new UsbDeviceInfo();
            info.setDevice(found);
            info.setManager(manager);
            callback.onScanResult(info);
        } else {
            callback.onMessage("requestPermission");
            // FLAG_MUTABLE lets the system add the device and the grant result to this intent
            // before it is broadcast.
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            manager.requestPermission(found, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
        }
    }
}
