package com.valnenor.hwugbluetoothsdk.exl_ble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A remote device as the GATT layer knows it.
 */
public class BleDevice {
    public final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
