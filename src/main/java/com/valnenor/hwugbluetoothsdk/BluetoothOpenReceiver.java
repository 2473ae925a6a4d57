/*
 * Tracks whether the Bluetooth adapter is usable by listening for adapter state broadcasts and
 * copying each state into a static open flag and into the turning-off flag in ConnectionDefaults.
 * When the adapter reaches STATE_ON, it also notifies BleManager and makes sure the UgBleFactory
 * singleton exists again.
 */
package com.valnenor.hwugbluetoothsdk;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AppState;

import app.ble.config.ConnectionDefaults;

import app.ble.BleManager;

public class BluetoothOpenReceiver extends BroadcastReceiver {
    /**
     * Starts true, so code that reads it before any broadcast arrives treats Bluetooth as on.
     */
    public static boolean isBluetoothOpen = true;


    public final void handleBlueState(int blueState) {
        AppState.getInstance().onStop("--->setIsOpen blueState : " + blueState);
        switch (blueState) {
            case BluetoothAdapter.STATE_OFF:
            // TURNING_ON still counts as closed; only a full STATE_ON sets the flag true.
            case BluetoothAdapter.STATE_TURNING_ON:
                isBluetoothOpen = false;
                break;
            case BluetoothAdapter.STATE_ON:
                isBluetoothOpen = true;
                BleManager.getInstance().onBluetoothOn();
                // Recreates the factory singleton if closeBleDevice had released it.
                UgBleFactory.getInstance();
                ConnectionDefaults.bluetoothTurningOff = false;
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                isBluetoothOpen = false;
                ConnectionDefaults.bluetoothTurningOff = true;
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }

        AppState.getInstance().onPause("intent.getAction() : " + intent.getAction());
        //首先判断此时打开还是关闭了蓝牙
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra gives 0, which matches no case, so neither flag changes.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            handleBlueState(blueState);
        }
    }
}
