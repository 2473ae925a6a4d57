package app.ble.callback;

import android.bluetooth.BluetoothDevice;

import app.events.EventCallback;

public interface BleDataCallback  extends EventCallback {
    /**
     * Called with the sending device, its rssi value and the scan record bytes.
     */
    void onReceive(BluetoothDevice device, int rssi, byte[] scanRecord);
}
