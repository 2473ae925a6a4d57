/*
 * Reports a failed GATT connection by keeping the BluetoothGatt handle and the status code. It
 * passes 101 and a fixed message to BleException, and its toString prints both fields before the
 * base text.
 */
package com.valnenor.hwugbluetoothsdk.exl_ble.exception;

import android.bluetooth.BluetoothGatt;

public class ConnectException extends BleException {
    public BluetoothGatt bluetoothGatt;
    public int gattStatus;

    public ConnectException(BluetoothGatt gatt, int status) {
        super(101, "Gatt Exception Occurred! ");
        bluetoothGatt = gatt;
        gattStatus = status;
    }

    @Override
    public String toString() {
        return "ConnectException{" +
                "gattStatus=" + gattStatus +
                ", bluetoothGatt=" + bluetoothGatt +
                "} " + super.toString();
    }
}
