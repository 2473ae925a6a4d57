package scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.HashSet;
import java.util.Set;

import app.ble.callback.BleDataCallback;
import app.util.AppState;
import app.util.ThreadUtil;

/**
 * Runs one BLE scan at a time: onStart, onReceive for each pen found, onFinish when the timeout
 * passes or the scan is stopped.
 */
public class BleController {
    /**
     * While true, every advertisement of an address is reported, not only the first.
     */
    public static boolean debugMode = false;

    private BluetoothLeScanner scanner;
    private BleDataCallback callback;
    private final Set<String> found = new HashSet<>();
    private final Runnable timeout = this::stopScan;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleDataCallback cb = callback;
            BluetoothDevice device = result.getDevice();
            if (cb == null || (!found.add(device.getAddress()) && !debugMode)) {
                return;
            }
            cb.onReceive(device, result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        }

        @Override
        public void onScanFailed(int errorCode) {
            AppState.getInstance().onStop("scan failed : " + errorCode);
            stopScan();
        }
    };

    public synchronized void startScan(BluetoothAdapter adapter, BleDataCallback callback, long timeoutMs) {
        stopScan();
        BluetoothLeScanner leScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (leScanner == null || callback == null) {
            AppState.getInstance().onStop("startScan : no scanner or callback");
            return;
        }
        scanner = leScanner;
        this.callback = callback;
        found.clear();
        callback.onStart();
        ThreadUtil.getMainHandler().postDelayed(timeout, timeoutMs);
        leScanner.startScan(scanCallback);
    }

    public synchronized void stopScan() {
        BleDataCallback cb = callback;
        if (cb == null) {
            return;
        }
        callback = null;
        ThreadUtil.getMainHandler().removeCallbacks(timeout);
        try {
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
            // The adapter may already be off; the scan has ended with it.
            e.printStackTrace();
        }
        cb.onFinish();
    }

    public void destroy() {
        stopScan();
        scanner = null;
    }
}
