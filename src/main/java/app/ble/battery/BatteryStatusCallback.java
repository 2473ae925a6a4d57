package app.ble.battery;

/**
 * Status of a battery query: 0 sent, 1 send failed, 2 timeout cancelled, 3 no answer in time.
 */
public interface BatteryStatusCallback {
    void processStatusCallback(int status);

    void getBatteryDataCallbackSucceeded(int batteryLevel, int batteryStatus);
}
