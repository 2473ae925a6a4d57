/*
 * Keeps one shared UsbDeviceConnector and drives its life cycle. attachView fills in the
 * connector's callback, UsbManager, permission intent and broadcast receiver, then starts reading
 * the first attached device with vendor ID 10429, or asks for permission to use it. detach
 * unregisters the receiver, stops the reader thread and marks the connector offline. While a
 * reader thread exists, readDeviceData and switchScreen go through it, and switchScreen otherwise
 * falls back to TabletService. attachView has to run first: until then detach has nothing to undo,
 * and reads and screen commands find no reader.
 */
package device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.lang.ref.WeakReference;

import com.selnolin.callback.device.DeviceData;

import callback.UsbCallback;
import logger.AppLogger;
import status.ConnectStatusListener;
import usb.UsbDeviceConnector;
import usb.UsbReaderThread;
import usb2.CommandCallback;
import usbdata.UsbDataManager;
import usbdata.UsbDataPacket;

/**
 * Tablet操作类
 *
 */

public final class TabletManager {

    public static TabletManager instance;

    public static synchronized TabletManager getInstance() {
        if (instance == null)
            instance = new TabletManager();
        return instance;
    }

    /**
     * Shared connection state: listener, UsbManager, permission intent, receiver, current device,
     * reader thread and online flag are all read and written through this object.
     */
    public UsbDeviceConnector galviRio = new UsbDeviceConnector();

    public void init() {

    }

    public void resetTablet() {
        TabletService.getInstance().reset();
    }

    /**
     * Application context the receiver was registered with; null means no receiver is registered.
     */
    public Context context;

    /**
     * Registers the connector's receiver and starts reading an attached tablet, asking for
     * permission first when it has none.
     */
    public synchronized void attachView(Context appContext, UsbCallback callback) {
        context = appContext.getApplicationContext();
        galviRio.listener = callback;
        galviRio.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // setPackage makes the broadcast explicit to this app, and FLAG_MUTABLE lets the system
        // add the device and the grant result to the intent when it answers the permission
        // request.
        galviRio.permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(galviRio.permissionAction).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
        IntentFilter filter = new IntentFilter(galviRio.permissionAction);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(galviRio.usbReceiver, filter);
        // Only the first device with vendor ID 10429 is used; the break skips any later ones.
        for (UsbDevice device : galviRio.usbManager.getDeviceList().values()) {
            if (device.getVendorId() == 10429) {
                galviRio.usbDevice = device;
                if (galviRio.usbManager.hasPermission(device)) {
                    galviRio.startConnect();
                } else {
                    galviRio.usbManager.requestPermission(device, galviRio.permissionIntent);
                }
                break;
            }
        }
    }

    public synchronized void detach() {
        // Unregistering a receiver that is not registered throws, so the context also serves as
        // the registered flag and is cleared afterwards, making a second detach harmless.
        if (context != null) {
            context.unregisterReceiver(galviRio.usbReceiver);
            context = null;
        }
        if (galviRio.connectThread != null) {
            galviRio.connectThread.stopReading();
        }
        galviRio.connected = false;
    }

    public boolean isOnline() {
        return galviRio.connected;
    }

    public DeviceData readDeviceData() {
        // Every field starts as the string "null", which is what callers get when there is no
        // reader thread; with a reader, its own DeviceData object is returned instead.
        DeviceData tdata = new DeviceData();
        tdata.setDeviceKeyBroadCount("null");
        tdata.setDeviceMaxX("null");
        tdata.setDeviceMaxY("null");
        tdata.setDeviceModel("null");
        tdata.setDevicePressure("null");
        tdata.setDeviceTimeSpeedData("null");
        tdata.setProductName("null");
        tdata.setTabletVersion("null");
        tdata.setDeviceSerNumber("null");
        tdata.setUsbDevicePid("null");
        tdata.setUsbDeviceVid("null");
        tdata.setVersionDate("null");

        if (galviRio != null && galviRio.connectThread != null) {
            tdata = galviRio.connectThread.getDeviceData();
        } else {
            if (galviRio == null)
                AppLogger.getInstance().log("KeyBroadSettingActivity mGalviRio is null!");
            if (galviRio != null && galviRio.connectThread == null)
                AppLogger.getInstance().log("KeyBroadSettingActivity mGalviRio.mRt is null!");
        }
        return tdata;
    }

    public void addListener(ConnectStatusListener listener) {
        // Held weakly so this reference does not keep the listener alive; each call replaces the
        // previous listener, and notifyConnectStatus is called at once.
        galviRio.listenerRef = new WeakReference<>(listener);
        galviRio.notifyConnectStatus();
    }

    /**
     * 0 opens and any other value closes the screen; true only if the tablet took the command. It
     * goes through TabletService, or on the reader's own connection while TabletService has none.
     */
    public synchronized boolean switchScreen(int screenMode) {
        UsbReaderThread reader = galviRio.connectThread;
        // The direct path needs the reader thread with an open connection and out endpoint, and it
        // is taken only while TabletService reports no connection of its own.
        if (!TabletService.getInstance().isConnected() && reader != null && reader.connection != null && reader.outEndpoint != null) {
            UsbDataManager channel = new UsbDataManager();
            channel.packet = new UsbDataPacket();
            channel.packet.setConnection(reader.connection);
            channel.packet.setEndpoint(reader.outEndpoint);
            // Mode 0 appends "01" to the protocol's screen prefix and any other mode appends "00",
            // so switchScreen(0) writes the prefix plus "01"; the write result is returned as is.
            return channel.write(channel.protocol.SCREEN_COMMAND_PREFIX + (screenMode == 0 ? "01" : "00"));
        }
        // An array so the callback can set it; it stays false unless onProgress(0) runs before
        // configure returns.
        final boolean[] accepted = {false};
        TabletService.getInstance().configure(screenMode == 0, new CommandCallback() {
            @Override
            public void onError(Exception exception) {
                AppLogger.getInstance().error(exception.getMessage());
            }

            @Override
            public void onMessage(String message) {
                AppLogger.getInstance().log(message);
            }

            @Override
            public void onProgress(int progress) {
                accepted[0] = progress == 0;
            }
        });
        return accepted[0];
    }
}
