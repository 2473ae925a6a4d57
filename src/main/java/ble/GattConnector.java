/*
 * Receives Android GATT client events and Bluetooth discovery and bonding broadcasts, reports them
 * as text through AppState, and forwards connection, service discovery, notification and RSSI
 * events to a GattCallback. The GattCallback given to the constructor is held for the object's
 * life. registerReceiver stores the Context it used so release can later unregister the receiver
 * from that same Context. Characteristic reads, characteristic writes and descriptor writes are
 * only reported, not forwarded.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;

import gatt.GattCallback;
import app.util.HexUtils;
import app.util.AppState;

import java.util.Objects;

public class GattConnector extends BluetoothGattCallback {
    /**
     * Target of every forwarded event; fixed at construction, and null only if null was passed in.
     */
    public final GattCallback callback;

    public GattConnector(GattCallback bleCallback) {
        callback = bleCallback;
        AppState.getInstance().onStop("mGattCallback : " + bleCallback);
    }

    /**
     * Set by registerReceiver, so release can unregister from the same context.
     */
    public Context context;

    /**
     * Registers the receiver for device-found and bond-state broadcasts and keeps the Context so
     * release can unregister it; each call should be paired with a release.
     */
    public void registerReceiver(@NonNull android.content.Context context) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        this.context = context;
    }

    /**
     * Clearing context makes a repeated release a no-op, since unregistering a receiver that is
     * not registered throws IllegalArgumentException on Android.
     */
    public void release() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }

    // 创建广播接收器
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppState.getInstance().onStop("----------BroadcastReceiver---------");
            String action = intent.getAction();
            // A broadcast without extras makes requireNonNull throw here, before either action is
            // examined.
            Bundle bundle = Objects.requireNonNull(intent.getExtras());
            Object[] keys = bundle.keySet().toArray();
            // Every extra is reported as its key followed directly by its value.
            for (int i = 0; i < Objects.requireNonNull(keys).length; i++) {
                String key = String.valueOf(keys[i]);
                AppState.getInstance().onStop(key + bundle.get(key));
            }
            // 判断是搜索到一个新设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only found devices that are not bonded are reported.
                if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    AppState.getInstance().onStop("   " + "未配对" + "|" + btDevice.getName() + "|" + btDevice.getAddress());
                }
                // 判断绑定状态是否发生变化
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Any other bond state value matches no case and is ignored.
                switch (btDevice.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        AppState.getInstance().onStop("BlueToothTestActivity 取消配对");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        AppState.getInstance().onStop("BlueToothTestActivity 正在配对......");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        AppState.getInstance().onStop("BlueToothTestActivity 完成配对");
                        break;
                }
            }
        }
    };

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        AppState.getInstance().onResume("onDescriptorWrite status : " + status);
    }

    /**
     * Reports the characteristic's current value as hex together with the caller's tag naming the
     * callback it came from.
     */
    public final void logCharacteristic(BluetoothGattCharacteristic characteristic, String tag) {
        byte[] data = characteristic.getValue();
        String value = HexUtils.toHexString(data);
        AppState.getInstance().onPause("data : " + value + ",callbackType : " + tag);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        AppState.getInstance().onPause("onCharacteristicRead characteristic : " + characteristic.getUuid());
        logCharacteristic(characteristic, "onCharacteristicRead");
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        AppState.getInstance().onPause("onCharacteristicWrite characteristic : " + characteristic.getUuid());
        logCharacteristic(characteristic, "onCharacteristicWrite");
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        AppState.getInstance().onPause("onCharacteristicChanged uuid : " + characteristic.getUuid());

        // Only notifications reach the GattCallback; reads and writes above stop after being
        // reported.
        callback.onCharacteristicChanged(characteristic);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        callback.onReadRssi(rssi, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        AppState.getInstance().onStop("onConnectionStateChange...status:" + status + "...newState:" + newState);

        if (callback == null) {
                AppState.getInstance().onStop("error!");
            return;
        }
        // CONNECTED and DISCONNECTED are checked first, so a DISCONNECTED event carrying status
        // 133 goes to onDisconnected, not onConnectError.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A CONNECTED state with any status other than GATT_SUCCESS counts as a failed
            // connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onConnectSuccess();
            } else {
                callback.onConnectFailed();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            callback.onDisconnected();
        } else if (newState == 133 || status == 133) {
            // 133 in either value is passed on as the error code
            int newStatus = newState;
            // This branch is entered only when one of the two values is 133, so onConnectError
            // always receives 133; for example status 133 with newState 1 (connecting) replaces 1
            // with 133.
            if (status == 133) {
                newStatus = status;
            }
            callback.onConnectError(newStatus);
        } else {
            // Remaining states without 133, such as connecting or disconnecting, are reported as
            // failures.
            callback.onConnectFailed();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        AppState.getInstance().onStop("onServicesDiscovered...status:" + status);
        // On success the BluetoothGatt is handed on so the GattCallback can look up services; any
        // other status is reported as a connection failure.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            callback.onServicesDiscovered(gatt);
        } else {
            callback.onConnectFailed();
        }
    }
}
