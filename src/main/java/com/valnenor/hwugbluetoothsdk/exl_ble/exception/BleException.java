package com.valnenor.hwugbluetoothsdk.exl_ble.exception;

/**
 * A failure of the GATT layer: a code and a description.
 */
public class BleException {
    public final int code;
    public final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
