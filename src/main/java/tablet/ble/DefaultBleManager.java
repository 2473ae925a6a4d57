/*
 * Provides the concrete tablet manager by building BleTabletManager with new BleController,
 * BleGattConnection and PenBleController instances. Most overrides only call super. The class adds
 * getConnectedDevice and isDeviceReady as new names for the remote-device and readiness checks,
 * and routes attachCallback to connectData. The class is final.
 */
package tablet.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import app.ble.callback.BleDataCallback;
import app.ble.config.StatusCallback;
import ble.connection.BleGattConnection;
import ble.pen.PenBleController;
import scan.BleController;

import com.valnenor.hwugbluetoothsdk.impl.IGetBatteryCallbackSeparatelyImpl;
import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

public final class DefaultBleManager extends BleTabletManager {
    public DefaultBleManager() {
        // Each manager owns its own scanner, GATT connection and pen controller.
        super(new BleController(), new BleGattConnection(),  new PenBleController());
    }

    @Override
    public void requestBattery(IGetBatteryCallbackSeparatelyImpl callback) {
        super.requestBattery(callback);
    }

    @Override
    public boolean isConnected() {
        return super.isConnected();
    }

    @Override
    public boolean isDeviceConnected(Context context, @NonNull String address) {
        return super.isDeviceConnected(context, address);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        super.setDebugMode(debugMode);
    }

    @Override
    public void sendDegree(int degree, StatusCallback callback) {
        super.sendDegree(degree, callback);
    }

    @Override
    public boolean sendScreenCommand(int type, int onTimeSec) {
        return super.sendScreenCommand(type, onTimeSec);
    }

    public BluetoothDevice getConnectedDevice() {
        // Returns the device held by the GATT connection.
        return super.getRemoteDevice();
    }

    public boolean isDeviceReady() {
        // True when the GATT connection reports itself connected.
        return isBleDeviceReady();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void connect(Context context, BluetoothDevice device, ITabletDataCallback callback) {
        super.connect(context, device, callback);
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    @Override
    public void releaseDevice() {
        super.releaseDevice();
    }

    @Override
    public void search(Context context, BleDataCallback callback, long timeoutMills) {
        super.search(context, callback, timeoutMills);
    }

    /**
     * Routed to connectData, so the listener is replaced and penCallback is rebound on the
     * pen controller.
     */
    @Override
    public void attachCallback(ITabletDataCallback callback) {
        super.connectData(callback);
    }
}
