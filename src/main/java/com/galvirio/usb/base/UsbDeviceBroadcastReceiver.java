/*
 * Receives USB permission, attach and detach broadcasts through one shared receiver instance and
 * relays them to up to four weakly held listener callbacks. onReceive first echoes every action to
 * the first live scan, connect or data callback, then dispatches by action. Permission results,
 * and attach events for the matching vendor id, end in handlePermission, which caches the device
 * and reports either a UsbDeviceInfo or a denial to the scan callback. Detach events stop
 * UsbDataManager and notify the detach callback. Events that arrive while the needed callback is
 * unset or collected are only logged or dropped, so callbacks should be set before
 * registerActions.
 */
package com.galvirio.usb.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import usbdata.UsbDataCallback;
import usbdata.UsbDataManager;

import usbscan.UsbScanCallback;

import checks.NullChecks;

import logger.AppLogger;

import usb2.UsbDeviceInfo;

import usbconnect.UsbConnectCallback;

import usb2.PenCallback;

import java.lang.ref.WeakReference;

public final class UsbDeviceBroadcastReceiver extends BroadcastReceiver {

    /**
     * Weak references let listeners be garbage collected; once one is, its getter returns null and
     * events meant for it are skipped, so each owner must keep its own strong reference.
     */
    public WeakReference<UsbScanCallback> scanCallbackRef;
    public WeakReference<UsbConnectCallback> connectCallbackRef;
    public WeakReference<UsbDataCallback> deviceCallbackRef;
    public WeakReference<PenCallback> detachCallbackRef;

    /**
     * Last device seen in a permission or attach intent; it is kept when a later intent has no
     * device extra and is never reset in this class.
     */
    public UsbDevice device;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            AppLogger.getInstance().log("error!");
            return;
        }

        final String action = intent.getAction();

        //Just Print
        boolean delivered = logToCallback(action);

        if ("com.android.example.USB_PERMISSION".equals(action)) {
            AppLogger.getInstance().log("1 : debugFlag : " + delivered);
            // Takes the receiver's monitor, the same one that handlePermission and the attach and
            // detach handlers lock, so the device cache and the callback lookups are not
            // interleaved.
            synchronized (this) {
                handlePermission(context, intent);
            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            AppLogger.getInstance().log("2 : debugFlag : " + delivered);
            onDeviceAttached(context, intent);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            AppLogger.getInstance().log("3 : debugFlag : " + delivered);
            onDeviceDetached(intent);
        }
    }

    /**
     * Always returns the single instance built when SingletonHolder is first initialized.
     */
    public static UsbDeviceBroadcastReceiver getInstance() {
        return UsbDeviceBroadcastReceiver.SingletonHolder.getInstance();
    }

    //Singleton holder
    public static class SingletonHolder {
        public static final UsbDeviceBroadcastReceiver INSTANCE = new UsbDeviceBroadcastReceiver();

        public static UsbDeviceBroadcastReceiver getInstance() {
            return INSTANCE;
        }
    }

    public void registerActions(Context context) {
        NullChecks.checkNotNull(context);

        final IntentFilter filterAction = new IntentFilter();
        filterAction.addAction("com.android.example.USB_PERMISSION");
        filterAction.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filterAction.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filterAction.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filterAction.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filterAction.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

        // Registers the singleton rather than this, so events go to getInstance() even when this
        // method is called on another instance.
        context.registerReceiver(getInstance(), filterAction);
    }

    /**
     * Attach events are handled only while a connect callback is live; otherwise the event is
     * logged and dropped.
     */
    public void onDeviceAttached(Context context, Intent intent) {
        UsbConnectCallback connectCallback = null;
        synchronized (this) {
            synchronized (this) {
                connectCallback = getConnectCallback();
                if (connectCallback != null) {
                    final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // Devices with any other vendor id get nothing beyond the echo in onReceive.
                    if (usbDevice.getVendorId() == 10429) {
                        getConnectCallback().onStatus("ACTION_USB_DEVICE_ATTACHED");
                        // The attach intent carries no EXTRA_PERMISSION_GRANTED, so the permission
                        // the app already holds for the device is added to a copy of it.
                        final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                        handlePermission(context, new Intent(intent).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, usbManager.hasPermission(usbDevice)));
                    }
                } else {
                    AppLogger.getInstance().log("getCallback is null .");
                    return;
                }
            }
        }
    }

    /**
     * Needs a live detach callback; without one the event is only logged, and UsbDataManager is
     * not stopped.
     */
    public void onDeviceDetached(Intent intent) {
        synchronized (this) {
            synchronized (this) {
                final PenCallback detachCallback = getDetachCallback();
                if (detachCallback != null) {
                    final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (usbDevice.getVendorId() == 10429) {
                        // The data channel stops as on disconnect, so the callbacks hear -200 first.
                        UsbDataManager.getInstance().stop();
                        getDetachCallback().onStatus("ACTION_USB_DEVICE_DETACHED");
                        getDetachCallback().onProgress(-4);
                    }
                } else {
                    AppLogger.getInstance().log("getCallback is null .");
                    return;
                }
            }
        }
    }

    /**
     * Sends the action to exactly one listener, checked in the order scan, connect, data. For
     * example, with the scan callback collected and a connect callback set, only the connect
     * callback gets it and true is returned. Returns false when none is live; the detach callback
     * is never used here.
     */
    public final boolean logToCallback(String actionData) {
        boolean delivered = false;
        if (getScanCallback() != null) {
            getScanCallback().onMessage(actionData);
            delivered = true;
        } else if (getConnectCallback() != null) {
            getConnectCallback().onMessage(actionData);
            delivered = true;
        } else if (getDeviceCallback() != null) {
            getDeviceCallback().onMessage(actionData);
            delivered = true;
        }

        return delivered;
    }

    /**
     * Synchronized on the receiver, so the calls from onReceive and onDeviceAttached re-enter the
     * monitor they already hold.
     */
    public synchronized void handlePermission(Context context, Intent intent) {
        NullChecks.checkNotNull(context);
        NullChecks.checkNotNull(intent);

        final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // A null device extra leaves the earlier cached device in place.
        if (usbDevice != null) {
            device = usbDevice;
        }

        // Without a live scan callback the result is dropped, and only the device cache is
        // updated.
        if (getScanCallback() != null) {
            if (device != null) {
                getScanCallback().onMessage("----------->deviceCache : " + device.getDeviceName());
            }
            // A missing extra reads as false and is reported as PERMISSION_DENIED.
            final boolean permissionResponse = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);

            if (permissionResponse) {
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

                NullChecks.checkNotNull(usbManager);

                UsbDeviceInfo scanResult = new UsbDeviceInfo();
                // The result carries the device taken from this intent, not the cached field.
                scanResult.setDevice(usbDevice);
                scanResult.setManager(usbManager);
                getScanCallback().onMessage("usbScanDeviceCallback");
                getScanCallback().onScanResult(scanResult);
            } else {
                getScanCallback().onScanResult("PERMISSION_DENIED");
            }
        }
    }

    /**
     * Each getter returns null when its callback was never set, was cleared, or has been
     * collected, so callers check before use.
     */
    public final UsbScanCallback getScanCallback() {
        return scanCallbackRef != null ? scanCallbackRef.get() : null;
    }

    public final UsbConnectCallback getConnectCallback() {
        return connectCallbackRef != null ? connectCallbackRef.get() : null;
    }

    public final UsbDataCallback getDeviceCallback() {
        return deviceCallbackRef != null ? deviceCallbackRef.get() : null;
    }

    public final PenCallback getDetachCallback() {
        return detachCallbackRef != null ? detachCallbackRef.get() : null;
    }

    /**
     * Clears the data, connect and scan references only; the detach reference stays set, so detach
     * events still reach its callback.
     */
    public void clearCallbacks() {
        if (deviceCallbackRef != null) {
            deviceCallbackRef.clear();
        }
        if (connectCallbackRef != null) {
            connectCallbackRef.clear();
        }
        if (scanCallbackRef != null) {
            scanCallbackRef.clear();
        }

        deviceCallbackRef = null;
        connectCallbackRef = null;
        scanCallbackRef = null;
    }

    /**
     * Passing null stores a reference that yields null, which the getters treat as unset.
     */
    public void setScanCallback(UsbScanCallback scanCallback) {
        scanCallbackRef = new WeakReference<>(scanCallback);
    }

    public void setConnectCallback(UsbConnectCallback connectCallback) {
        connectCallbackRef = new WeakReference<>(connectCallback);
    }

    public void setDeviceCallback(UsbDataCallback deviceCallback) {
        deviceCallbackRef = new WeakReference<>(deviceCallback);
    }

    public void setDetachCallback(PenCallback detachCallback) {
        detachCallbackRef = new WeakReference<>(detachCallback);
    }
}
