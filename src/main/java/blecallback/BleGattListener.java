/*
 * Events for one device's connection: onStartConnect comes before the outcome, and a success may
 * later be followed by a disconnect. That disconnect's flag says whether it was requested.
 */
package blecallback;

import android.bluetooth.BluetoothGatt;

import com.valnenor.hwugbluetoothsdk.exl_ble.data.BleDevice;
import com.valnenor.hwugbluetoothsdk.exl_ble.exception.BleException;

/**
 * Connection events of one device, as app.ble.BleManager reports them.
 */
public interface BleGattListener {
    void onStartConnect();

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    void onConnectionUpdate(BleDevice device, BluetoothGatt gatt, int status);
}
