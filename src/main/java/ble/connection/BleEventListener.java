/*
 * Status callbacks plus one notification that hands over a ready BluetoothGatt.
 */
package ble.connection;

import android.bluetooth.BluetoothGatt;

import ble.BleStatusListener;

public interface BleEventListener extends BleStatusListener {

    void onGattReady(BluetoothGatt gatt);

}
