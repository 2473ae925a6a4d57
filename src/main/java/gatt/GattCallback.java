package gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * What ble.GattConnector passes on from the Bluetooth stack.
 */
public interface GattCallback {
    void onConnectSuccess();

    void onConnectFailed();

    void onConnectError(int status);

    void onDisconnected();

    void onServicesDiscovered(BluetoothGatt gatt);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onReadRssi(int rssi, int status);
}
