package ble.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import app.ble.config.ConnectionDefaults;
import app.util.AppState;
import com.valnenor.hwugbluetoothsdk.exl_ble.data.BleDevice;
import com.valnenor.hwugbluetoothsdk.exl_ble.exception.BleException;
import app.ble.BleManager;
import blecallback.BleGattListener;
import ble.BleSdkInitializer;

/**
 * BleGattConnection 类：
 * 负责与蓝牙设备建立、维护和断开 GATT 连接，并将连接状态通知给回调。
 */
public final class BleGattConnection {
    /**
     * Static, so it is shared by every instance; closeGatt waits until no holder of this lock is
     * inside it.
     */
    public static final Object lock = new Object();
    public BleEventListener callback;
    public BluetoothGatt gatt;
    public BluetoothDevice device;

    public int connectState;

    public BleGattConnection() {
        BleSdkInitializer.noop();
        
    }


    /**
     * 蓝牙断开连接
     */
    public synchronized void closeGatt() {
        // getGatt() is called again on each check, and whenever gatt is null it also reports state
        // 156.
        if (getGatt() != null) {
            AppState.getInstance().onPause("close");
            // 仅等待持有该锁的操作结束
            synchronized (lock) {
            }
            // State -4 goes out before disconnect and close, while the callback can still see the
            // open gatt.
            notifyState(-4);
            if (getGatt() != null) {
                getGatt().disconnect();
                getGatt().close();
            }
        }
        gatt = null;
    }

    /**
     * 建立自定义蓝牙连接
     *
     * @param context             上下文
     * @param autoConnect         是否自动连接
     * @param bluetoothAdapter    蓝牙适配器
     * @param deviceAddress       设备地址
     * @param bluetoothGattCallback 蓝牙Gatt回调
     */
    public synchronized void connect(Context context, boolean autoConnect, BluetoothAdapter bluetoothAdapter, String deviceAddress, BluetoothGattCallback bluetoothGattCallback) {
        // 设置连接状态
        connectState = 1;

        // 如果当前线程不是主线程，则打印错误日志
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            // Calls off the main thread are only logged; the connection still goes ahead.
            AppState.getInstance().onStop("Be careful: currentThread is not MainThread!");
            AppState.getInstance().onResume("connectInit Be careful: currentThread is not MainThread!");
        }

        // 创建蓝牙连接
        createGatt(context, autoConnect, bluetoothAdapter, deviceAddress, bluetoothGattCallback);
    }

    /**
     * Creates a BluetoothGatt instance for the specified Bluetooth device address and stores it.
     *
     * @param context            The context from which the method is called.
     * @param autoConnect        Whether to automatically connect when the device is in range.
     * @param bluetoothAdapter   The BluetoothAdapter to use for communication.
     * @param deviceAddress      The MAC address of the Bluetooth device to connect to.
     * @param bluetoothGattCallback The BluetoothGattCallback to receive events.
     */
    public final synchronized void createGatt(Context context, boolean autoConnect, BluetoothAdapter bluetoothAdapter, String deviceAddress, BluetoothGattCallback bluetoothGattCallback) {
        AppState.getInstance().onStop("createBluetoothGattCustom address : " + deviceAddress + ",autoConnect : " + autoConnect);
        AppState.getInstance().onPause("createBluetoothGattCustom context : " + context + ",bluetoothGattCallback : " + bluetoothGattCallback);

        // Retrieve the BluetoothDevice for the specified address.
        device = bluetoothAdapter.getRemoteDevice(deviceAddress);

        // Check if the BluetoothDevice is null.
        if (device == null) {
            AppState.getInstance().onStop("-----------------> error!");
            return;
        }

        // If the device is not null, check if the BluetoothGatt instance is already created.
        if (this.gatt != null) {
            // An existing gatt is only logged; the connect below overwrites the field.
            AppState.getInstance().onStop("-----------------> error!");
        }



        BleDevice bleDevice = new BleDevice(this.device);
        BleManager.getInstance().setAutoReconnect(autoConnect);
        // The field holds what connect returns; onConnectSuccess later replaces it through
        // setGatt, which also fires onGattReady and state 9.
        gatt = BleManager.getInstance().connect(bleDevice, new BleGattListener() {
            @Override
            public void onStartConnect() {
                AppState.getInstance().onStop("initBle onStartConnect");
            }
        
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // A failed connect is logged, reported as state 3 and its gatt dropped.
                AppState.getInstance().onStop("initBle onConnectFail exception : " + exception.toString());
                notifyState(3);
                BleGattConnection.this.gatt = null;
            }
        
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
                setGatt(bluetoothGatt);
                bluetoothGattCallback.onConnectionStateChange(bluetoothGatt, status, BluetoothProfile.STATE_CONNECTED);
            }
        
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt bluetoothGatt, int status) {
                // 输出断开的状态码
                AppState.getInstance().onStop("onDisConnected status ： " + status + ",HwUgConstant.isBleOpen : " + ConnectionDefaults.bluetoothTurningOff);
                bluetoothGattCallback.onConnectionStateChange(bluetoothGatt, status, BluetoothProfile.STATE_DISCONNECTED);
        
                // For status 22, state -1 is sent and createGatt runs again with autoConnect true,
                // reusing the context, adapter, address and callback from this call.
                if (status == 22){
                    // 状态码为 22 时重新建立连接
                    BleManager.getInstance().setAutoReconnect(true);
                    // 修改状态
                    notifyState(-1);
                    // 重新调用 createGatt 方法
                    createGatt(context, true, bluetoothAdapter, deviceAddress, bluetoothGattCallback);
                } else {
                    // The flag only picks the state sent, 5030 or 3; in both cases the field
                    // is cleared without closing the gatt.
                    if (ConnectionDefaults.bluetoothTurningOff) {
                        notifyState(5030);
                        // 将gatt标记为null
                        BleGattConnection.this.gatt = null;
                    } else {
                        notifyState(3);
                        // 将gatt标记为null
                        BleGattConnection.this.gatt = null;
                    }
                }
            }
        
            @Override
            public void onConnectionUpdate(BleDevice device, BluetoothGatt bluetoothGatt, int status) {
            }
        });

        // 检查gatt是否为null
        if (gatt != null) {
            AppState.getInstance().onResume("connectGatt mBluetoothGatt is not null");
        } else {
            AppState.getInstance().onStop("mBluetoothGatt is not connect !!!!!!");
        }

    }

    /**
     * 解放处理
     */
    public void release() {
        // Disconnect runs before the callback is dropped, so any state it reports still reaches
        // the callback.
        disconnect();
        //全てのクリア処理
        if (callback != null) {
            callback = null;
        }

    }

    public void setCallback(BleEventListener callback) {
        this.callback = callback;
    }


    /**
     * 断开与蓝牙设备的连接，并执行一些相关清理操作。
     */
    public synchronized void disconnect() {
        // Check if the BluetoothGatt instance is not null,
        // indicating an active connection with the Bluetooth device.
        if (getGatt() != null) {
            // If the connection is active, log the message "disconnect"
            AppState.getInstance().onPause("disconnect");

            // Disconnect from the Bluetooth device.
            getGatt().disconnect();

            // Close the BluetoothGatt connection.
            getGatt().close();
        } else {
            // 若无活动连接，发送错误提示
            AppState.getInstance().onStop("disConnect error!");
        }
        gatt = null;
    }
    
    /**
     * This getter has a side effect: when gatt is null it logs and sends state 156 to the
     * callback.
     */
    public synchronized BluetoothGatt getGatt() {
        if (gatt != null) {
            return gatt;
        }
        AppState.getInstance().onStop("error!");
        notifyState(156);
        return null;
    }

    /**
     * Not synchronized; the field is written before the synchronized setGattAndCallback runs.
     */
    public void setGatt(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
        setGattAndCallback(gatt);

    }

    /**
     * Synchronized on this instance, so the callback runs while the monitor is held.
     */
    public final synchronized void notifyState(int state) {
        BleEventListener callback = this.callback;
        if (callback != null) {
            callback.onConnectTypeChanged(state);
        } else {
            AppState.getInstance().onStop("error!");
        }
    }


    public final synchronized void setGattAndCallback(BluetoothGatt bluetoothGatt) {

        AppState.getInstance().onStop( "setIsAdaptedAndGattCallBack");

        if (bluetoothGatt != null) {
 
            BleEventListener callback = this.callback;
            if (callback != null) {
                callback.onGattReady(bluetoothGatt);
            } else {
                AppState.getInstance().onStop("error!");

            }
        } else {

            AppState.getInstance().onStop( "setIsAdaptedAndGattCallBack bluetoothGatt is null");

        }

        // State 9 is sent even when the gatt is null.
        notifyState(9);

    }


    public boolean isAdapted() {
        return true;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Only checks that a gatt is held; when none is, getGatt also reports state 156.
     */
    public synchronized boolean isConnected() {
        return getGatt() != null;
    }





}
