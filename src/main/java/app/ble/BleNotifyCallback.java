package app.ble;

import com.valnenor.hwugbluetoothsdk.exl_ble.exception.BleException;

/**
 * Result of enabling a characteristic's notifications, then each notified value.
 */
public interface BleNotifyCallback {
    void onSuccess();

    void onError(BleException exception);

    void onData(byte[] data);
}
