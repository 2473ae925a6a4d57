/*
 * Wraps one DefaultBleManager in a process-wide singleton and forwards scanning, connecting,
 * callbacks, battery queries and device commands to it. Most forwarding methods catch any
 * exception, print its stack trace and return a default of false, null or nothing, so those
 * failures never reach the caller. closeBleDevice closes the manager and then clears both the
 * singleton and its manager, so the next getInstance call builds a fresh factory with a new
 * manager. Calls made through an old reference after that release find a null manager.
 */
package com.valnenor.hwugbluetoothsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.valnenor.hwugbluetoothsdk.exl_ble.data.BleDevice;
import com.valnenor.hwugbluetoothsdk.impl.IGetBatteryCallbackSeparatelyImpl;
import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

import app.util.AppState;

import tablet.ble.DefaultBleManager;

import app.ble.config.StatusCallback;

import app.ble.callback.BleDataCallback;

/**
 * @description : Ble连接工厂类
 */
@Keep
public final class UgBleFactory {

    /**
     * Cleared by releaseClass; getInstance recreates it when next asked.
     */
    private static UgBleFactory mUgBleFactory = null;
    /**
     * Each factory instance owns one manager, and only releaseClass sets it to null.
     */
    private DefaultBleManager bluetoothPresenter = new DefaultBleManager();


    private UgBleFactory() {
    }

    /**
     * 获取UgBleFactory单例对象
     *
     * @return 单例对象
     */
    public static synchronized UgBleFactory getInstance() {
        // getInstance is synchronized, so concurrent first calls still create just one instance.
        if (mUgBleFactory == null) {
            mUgBleFactory = new UgBleFactory();
        }
        return mUgBleFactory;
    }

    public boolean isConnectAll() {
        // This method has no try block, unlike most here, so on a released factory the
        // NullPointerException reaches the caller.
        return bluetoothPresenter.isDeviceReady();
    }

    /**
     * 释放单例对象及其Presenter
     */
    private void releaseClass() {
        // Clearing the static reference makes getInstance build a new factory next time, while
        // this old instance keeps a null manager.
        mUgBleFactory = null;
        bluetoothPresenter = null;
    }


    /**
     * 关闭设备并释放单例
     */
    public void closeBleDevice() {
        try {
            // If close throws, releaseClass is skipped and the singleton and manager stay in
            // place.
            bluetoothPresenter.close();
            releaseClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始进行连接动作
     *
     * @param mContext          Context上下文
     * @param bluetoothDevice   {@link BluetoothDevice}对象
     * @param iBleDataReturnInterface {@link ITabletDataCallback}数据回调接口
     */
    public synchronized void connect(Context mContext, BluetoothDevice bluetoothDevice, ITabletDataCallback iBleDataReturnInterface) {
        try {
            // A null argument is thrown inside the try, so the catch only prints it and the method
            // returns without connecting.
            if (bluetoothDevice == null || iBleDataReturnInterface == null || mContext == null)
                throw new Exception("UgBleFactory mDataReImpl : null  or  BluetoothDevice : null or  context : null");
            // The manager receives the application context rather than the caller's context.
            bluetoothPresenter.connect(mContext.getApplicationContext(), bluetoothDevice, iBleDataReturnInterface);
            AppState.getInstance().onResume("connectBle end.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 断开连接
     */
    public synchronized void disConnect() {
        try {
            // closeBleDevice clears the field, so the presenter is kept to shut it down after.
            DefaultBleManager presenter = bluetoothPresenter;
            closeBleDevice();
            // If closeBleDevice throws, this disconnect is skipped as well, since both share one
            // try.
            presenter.disconnectBle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disConnectData() {
        try {
            // Unlike disConnect, this leaves the singleton and its manager in place.
            bluetoothPresenter.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不支持以BleDevice连接，始终抛出并打印异常
     */
    public synchronized void connect(Context mContext, BleDevice bleDevice, ITabletDataCallback iBleDataReturnInterface) {
        try {
            // The BleDevice and callback arguments are never read, and the caller gets no sign
            // that nothing was connected.
            throw new NullPointerException("UgBleFactory IBleUsbDataReturnInterface : null  or  BleDevice : null or  context : null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openScanTurnOnDuplicate(boolean isDebug) {
        try {
            bluetoothPresenter.setDebugMode(isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索BLE蓝牙设备
     *
     * @param mContext    上下文
     * @param bleCallback 搜索回调
     * @param searchTime  搜索时长
     */
    public synchronized void startScanAndTime(Context mContext, BleDataCallback bleCallback, long searchTime) {
        try {
            // As in connect, a null argument only prints a stack trace, and no scan starts.
            if (mContext == null || bleCallback == null)
                throw new Exception("UgBleFactory context is null or mSearchImpl is null");
            // The caller's context is passed as is here, while connect passes the application
            // context.
            bluetoothPresenter.search(mContext, bleCallback, searchTime);
            AppState.getInstance().onResume("searchBleDevice after.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 停止搜索
     */
    public synchronized void stopScanAbout() {
        try {
            bluetoothPresenter.cancelScan();
            AppState.getInstance().onResume("searchBleDevice after.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单独获取电量
     *
     * @param batteryCallback 电量回调
     */
    public synchronized void getBatteryCallback(IGetBatteryCallbackSeparatelyImpl batteryCallback) {
        try {
            bluetoothPresenter.requestBattery(batteryCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean getBatteryCallback() {
        try {
            // This no-argument overload reports only whether the manager is connected; false also
            // covers a released factory or any thrown exception.
            return bluetoothPresenter.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public BluetoothDevice getBleDevice() {
        try {
            // Returns null when the lookup throws, which includes calls after release.
            return bluetoothPresenter.getConnectedDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置数据回调{@link ITabletDataCallback}
     *
     * @param iBleDataReturnInterface 数据回调
     */
    public synchronized void connect(ITabletDataCallback iBleDataReturnInterface) {
        try {
            // Replaces the data callback without touching the connection; setImplNull passes null
            // through the same call.
            bluetoothPresenter.attachCallback(iBleDataReturnInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清空数据回调
     */
    public void setImplNull() {
        try {
            bluetoothPresenter.attachCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 以角度发送逻辑控制指令
     *
     * @param deg    角度
     * @param logicCallBackImpl 响应
     */
    public void sendCmdLogic(int deg, StatusCallback logicCallBackImpl) {
        try {
            // Either null check throws inside the try, so the command is not sent and the caller
            // gets no signal.
            if (bluetoothPresenter != null && logicCallBackImpl != null)
                bluetoothPresenter.sendDegree(deg, logicCallBackImpl);
            else
                throw new NullPointerException("The Degree or Callback is null!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送屏幕指令
     *
     * @param index 指令索引
     * @param value 指令值
     */
    public boolean sendScreenCommand(int index, int value) {
        try {
            // A released factory returns false here instead of throwing, and any exception from
            // the send also gives false.
            if (bluetoothPresenter == null) return false;
            return bluetoothPresenter.sendScreenCommand(index,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 发送进入睡眠时间
     *
     * @param sleepTime 睡眠时间
     */
    public <Time> void sendDeviceSleepTime(Time sleepTime) {
        try {
            // sleepTime may be of any type and goes to sendData unchanged.
            bluetoothPresenter.sendData(sleepTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 发送最大数据请求
     */
    public void sendMaxData() {
        try {
            // No result or error from sendPenSettings reaches the caller.
            bluetoothPresenter.sendPenSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用当前上下文检查目标蓝牙设备是否已连接
     */
    public boolean isConnDevice(@NonNull Context context,@NonNull String address) {
       // This method has no try/catch and no null check on the manager, so exceptions, including
       // those after release, reach the caller.
       return bluetoothPresenter.isDeviceConnected(context.getApplicationContext(),address);
    }

}
