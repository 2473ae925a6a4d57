/*
 * Implements BatteryStatusCallback with empty bodies, so battery results and status updates are
 * accepted and dropped unless a subclass overrides them.
 */
package com.valnenor.hwugbluetoothsdk.impl;

import androidx.annotation.Keep;

import app.ble.battery.BatteryStatusCallback;

@Keep
public class IGetBatteryCallbackSeparatelyImpl implements BatteryStatusCallback {

    public void getBatteryDataCallbackSucceeded(int batteryLevel, int batteryStatus) {

    }

    @Override
    public void processStatusCallback(int status) {

    }
}
