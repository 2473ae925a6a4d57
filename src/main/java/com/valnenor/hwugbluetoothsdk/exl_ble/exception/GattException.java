/*
 * Wraps a GATT status code in a BleException with the same 101 and message as ConnectException,
 * and adds the status to toString.
 */
package com.valnenor.hwugbluetoothsdk.exl_ble.exception;

public class GattException extends BleException {
    public int gattStatus;

    public GattException(int gattStatus) {
        super(101, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    @Override
    public String toString() {
        return "GattException{" +
                "gattStatus=" + gattStatus +
                "} " + super.toString();
    }

}
