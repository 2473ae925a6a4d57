package app.ble.callback;

import android.bluetooth.BluetoothDevice;

import app.events.EventCallback;

public interface BleDataCallback  extends EventCallback {
    /**
     * Called with the sending device, the mtu value and the received bytes.
     */
    void onReceive(BluetoothDevice device, int mtu, byte[] mtuData);
}
