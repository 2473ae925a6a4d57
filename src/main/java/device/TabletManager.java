package device;

import android.content.Context;

import com.selnolin.callback.device.DeviceData;

import callback.UsbCallback;
import logger.AppLogger;
import status.ConnectStatusListener;
import usb.UsbDeviceConnector;

/**
 * Tablet操作类
 *
 */

public final class TabletManager {

    public static TabletManager instance;

    /**
     * Synchronized so that two first calls cannot each create an instance.
     */
    public static synchronized TabletManager getInstance() {
        if (instance == null)
            instance = new TabletManager();
        return instance;
    }

    public UsbDeviceConnector galviRio = new UsbDeviceConnector();

    public void init() {

    }

    public void resetTablet() {
        TabletService.getInstance().reset();
    }

    public synchronized void attachView(Context appContext, UsbCallback callback) {

    }

    public void detach() {

    }

    public boolean isOnline() {
        return false;
    }

    /**
     * Every field starts as the string "null". If a connect thread exists, its data replaces the
     * whole object; otherwise the placeholders are returned.
     */
    public DeviceData readDeviceData() {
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
            // Logs which reference was missing; the placeholder data is still returned.
            if (galviRio == null)
                AppLogger.getInstance().log("KeyBroadSettingActivity mGalviRio is null!");
            if (galviRio != null && galviRio.connectThread == null)
                AppLogger.getInstance().log("KeyBroadSettingActivity mGalviRio.mRt is null!");
        }
        return tdata;
    }

    public void addListener(ConnectStatusListener l) {

    }

    public synchronized boolean isButtonDown(int ground) {
        return false;
    }
}
