package com.selnolin.hwugscreen.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import connection.ConnectionListener;

/**
 * Tells the screen that is shown (the last one to set itself as listener) of a Bluetooth device
 * connecting or disconnecting.
 */
public class BluetoothReceiver extends BroadcastReceiver {

    public static volatile ConnectionListener listener;

    public static void setListener(ConnectionListener newListener) {
        listener = newListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionListener current = listener;
        if (current == null || intent == null) {
            return;
        }
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
            current.onConnectionChanged(true);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            current.onConnectionChanged(false);
        }
    }
}
