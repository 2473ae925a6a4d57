/*
 * Manages a pen tablet over Bluetooth: it enables the adapter, scans through BleController, opens
 * a GATT link through BleGattConnection and a GattConnector, and relays pen events from
 * PenBleController to an app-supplied ITabletDataCallback. The app listener is held only through a
 * WeakReference in callbackRef and read through getCallback, so each relay skips the listener once
 * the reference is cleared or collected. initCallbacks lazily builds the shared gattCallback and
 * penCallback, and the teardown paths set both to null, so connect, search, connectData and
 * onGattReady rebuild them first. A connection runs connectDevice, then deviceManager.connect,
 * then onGattReady, which hands penCallback to the pen controller.
 */
package tablet.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import activity.PermissionRequester;
import app.ble.callback.BleDataCallback;
import app.ble.config.BleStrings;
import app.ble.config.StatusCallback;
import app.util.AppState;
import ble.connection.BleEventListener;
import ble.connection.BleGattConnection;
import ble.pen.PenBleController;
import ble.pen.PenCallback;
import ble.GattConnector;
import permissions.PermissionUtils;
import app.ble.BleManager;
import gatt.GattCallback;
import request.ConnectRequest;
import request.ConnectionContext;
import request.SearchRequest;
import scan.BleController;

import com.valnenor.hwugbluetoothsdk.BluetoothOpenReceiver;
import com.valnenor.hwugbluetoothsdk.exl_ble.data.BleDevice;
import com.valnenor.hwugbluetoothsdk.impl.IGetBatteryCallbackSeparatelyImpl;
import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

import java.lang.ref.WeakReference;

public class BleTabletManager extends BleManagerBase implements BleEventListener, BleDataCallback {

    /**
     * Holds the GATT link, its connectState and its device, and has this object registered as its
     * BleEventListener; the disconnect, readiness and device getters all read it.
     */
    public final BleGattConnection deviceManager;
    public final PenBleController bluetoothModule;
    /**
     * Set only by initBluetoothAdapter and null until a connect or search has run it, so
     * isBluetoothOpen and isDeviceConnected report false before then.
     */
    public volatile BluetoothAdapter bluetoothAdapter;
    public final BleController bleController;

    /**
     * Refreshed from BluetoothOpenReceiver.isBluetoothOpen at construction, in disconnectBle and
     * in closeDevice, and rewritten by requestBluetoothEnable and ensureBleOpen; disconnectBle and
     * closeDevice branch on it.
     */
    public boolean bleOpened;
    /**
     * A new connector is created for each connection attempt in connectDevice, and disconnectBle
     * releases the current one.
     */
    public GattConnector gattConnector;
    /**
     * Replaced by connectDevice and connectData; clearCallbackRef empties it without replacing the
     * reference object.
     */
    public WeakReference<ITabletDataCallback> callbackRef;

    public PenCallback penCallback;
    public GattCallback gattCallback;

    public BleTabletManager(BleController controller, BleGattConnection gattConnection, PenBleController penController) {
        if (controller == null) {
            System.err.print("structure error");
        }
        this.bleController = controller;
        this.deviceManager = gattConnection;
        this.bluetoothModule = penController;
        bleOpened = BluetoothOpenReceiver.isBluetoothOpen;
        // Runs after all final fields are assigned, so the listener is registered on the
        // gattConnection that was passed in; a null gattConnection skips registration.
        registerDeviceListener();
    }


    /**
     * Leaves the previous adapter unchanged when the context is null or the system returns no
     * BluetoothManager; exceptions are printed, not rethrown.
     */
    public final void initBluetoothAdapter(Context context) {
        try {
            if (null == context) {
                throw (new Exception("context is null"));
            }
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);


            if (null != bluetoothManager) {
                bluetoothAdapter = bluetoothManager.getAdapter();


            } else {

                AppState.getInstance().onStop("bluetoothManager is null");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * disconnect bluetooth device & 断开蓝牙设备
     */
    public synchronized void disconnectBle() {

        bleOpened = BluetoothOpenReceiver.isBluetoothOpen;

        // The BleManager disconnect needs the device taken from the live GATT; without a GATT,
        // only a log entry is made and teardown continues.
        if (deviceManager.getGatt() != null) {
            BleDevice bleDevice = new BleDevice(deviceManager.getGatt().getDevice());
            BleManager.getInstance().disconnect(bleDevice);
        } else {
            AppState.getInstance().onStop("error!");

        }

        BleManager.getInstance().destroy();

        AppState.getInstance().onStop("disConnect isOpenBle : " + bleOpened);

        // The GATT link is closed and the retry count reset only while Bluetooth is reported open;
        // the pen controller is reset in either case.
        if (bleOpened) {
            deviceManager.disconnect();
            bluetoothModule.retryCount = 0;
        }
        bluetoothModule.stopAndReset();
        if (gattConnector != null) {
            gattConnector.release();
        } else {
            AppState.getInstance().onPause("error");
        }

        // The listener and both callbacks are cleared after every teardown step has run.
        clearCallbackRef();
        clearCallbacks();
        AppState.getInstance().onResume("disConnect() end.");
    }

    public void requestBattery(IGetBatteryCallbackSeparatelyImpl callback) {
        // A null callback is reported as the string "null" through penCallback rather than
        // forwarded.
        if (callback == null) {
            if (penCallback != null) {
                penCallback.onFormattedData("null");
            }
            return;
        }
        // With no pen controller, a non-null request is dropped without any report.
        if (bluetoothModule != null) {
            bluetoothModule.requestBatteryStatus(callback);
        }
    }


    /**
     * Returns false only when the device has no default adapter; when Bluetooth is off it opens
     * the system enable dialog and returns true without waiting, so true does not mean Bluetooth
     * is on yet.
     */
    public final boolean requestBluetoothEnable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            AppState.getInstance().onStop("BluetoothAdapter adapter : null");
            return false;
        }
        boolean enabled = adapter.isEnabled();
        if (!enabled) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            context.startActivity(enableIntent);  //开启蓝牙对话框 ，用户授权
            return true;
        } else {
            bleOpened = true;
            return true;
        }

    }

    /**
     * Each callback is built only when its field is null, so repeated calls keep the instances
     * already handed out; after clearCallbacks a new instance is made while earlier holders keep
     * the old one.
     */
    public final void initCallbacks() {
        if (gattCallback == null) {
            gattCallback = new GattCallback() {

                @Override
                public void onConnectError(int status) {
                    if (getCallback() != null) {
                        // GATT connect errors travel through the battery-level channel as text
                        // that carries the status code.
                        getCallback().tabletBatteryLevelCallback("is 133 ? : " + status);
                    } else {
                        AppState.getInstance().onPause("onTypeCallback is null");
                    }

                }

                @Override
                public void onConnectSuccess() {
                    boolean isAdapted = deviceManager.isAdapted();
                    AppState.getInstance().onResume("onConnSuccess discoverServices flag : " + isAdapted);
                    if (callbackRef != null) {
                        // Re-attaches the listener still held by callbackRef; get() returns null
                        // if it was cleared or collected.
                        attachCallback(callbackRef.get());
                    }
                    AppState.getInstance().onResume("onConnSuccess end.");
                    AppState.getInstance().onStop("onConnSuccess sendOrder");
                }

                @Override
                public void onConnectFailed() {
                    BleTabletManager.this.onConnectTypeChanged(3);
                }

                @Override
                public void onDisconnected() {
                    // A disconnect sends two connect-type codes in a row, first the same code a
                    // failed connect sends, then a second one.
                    BleTabletManager.this.onConnectTypeChanged(3);
                    BleTabletManager.this.onConnectTypeChanged(-4);
                }


                @Override
                public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
                    if (bluetoothModule != null) {
                        bluetoothModule.onCharacteristicChanged(characteristic);
                    } else {
                        AppState.getInstance().onStop("error!");
                    }
                }

                @Override
                public void onReadRssi(int rssi, int status) {
                    AppState.getInstance().onPause("rssi : " + rssi + ", status : " + status);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt) {

                    // Only logs when discovery arrives off the main thread; processing goes on the
                    // same way on any thread.
                    if (Looper.myLooper() == null
                        || Looper.myLooper() != Looper.getMainLooper()) {
                        AppState.getInstance().onStop("onServicesDiscovered --> Be careful: currentThread is not MainThread!");
                    }
                    AppState.getInstance().onResume("onServicesDiscovered end.");
                }
            };
        }

        if (penCallback == null) {
            penCallback = new PenCallback() {
                @Override
                public void onLogString(String info) {
                    // Log strings from the pen controller reach the app through the battery-level
                    // channel.
                    AppState.getInstance().onStop("battery : " + info);
                    if (getCallback() != null) {
                        getCallback().tabletBatteryLevelCallback(info);
                    }

                }


                @Override
                public void onConnectTypeChanged(int type) {
                    if (getCallback() != null) {
                        getCallback().tabletConnectTypeCallback(type);
                    } else {
                        AppState.getInstance().onStop("error");
                    }
                }

                @Override
                public void sendPenCommand(int type, int maxX, int maxY, int maxPressure, int resolution) {

                    AppState.getInstance().onPause("ScreenMax maxX : " + maxX);
                    if (getCallback() != null) {
                        // Passes the pen's type, maximum X and Y, maximum pressure and resolution
                        // unchanged to the listener.
                        getCallback().tabletMaxAttrCallback(type, maxX, maxY, maxPressure, resolution);
                    }
                }

                @Override
                public void onFormattedData(String formattedData) {
                    if (getCallback() != null) {
                        getCallback().tabletBatteryLevelCallback(formattedData);
                    }
                }

                @Override
                public void onPointData(byte button, int x, int y, short pressure) {
                    if (getCallback() != null) {
                        // Each pen sample is forwarded as is, and dropped when no listener is
                        // attached.
                        getCallback().pointDataCallback(button, x, y, pressure);
                    }
                }
            };
        }
    }


    /**
     * Makes this object the event listener of deviceManager, which is how onGattReady and
     * onConnectTypeChanged get called.
     */
    public final void registerDeviceListener() {
        if (deviceManager == null) {
            return;
        }
        deviceManager.setCallback(this);
    }


    /**
     * @return 判断蓝牙是否连接
     */
    public boolean isDeviceConnected(Context context, @NonNull String address) {

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == bluetoothManager) {
            AppState.getInstance().onStop("isConnDevice bluetoothManager is null");
            return false;
        }
        // Starts at a value that differs from STATE_CONNECTED, so a missing adapter or an
        // exception from getRemoteDevice, such as for a malformed address, makes the method return
        // false.
        int connectionState = -110;
        AppState.getInstance().onStop("isConnDevice");
        try {
            if (null != getBluetoothAdapter()) {
                BluetoothDevice device = getBluetoothAdapter().getRemoteDevice(address);
                connectionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
            } else {
                AppState.getInstance().onStop("error");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Returns without changing bleOpened when the context or its package manager is null, or when
     * the device lacks BLE.
     */
    public final void ensureBleOpen(Context context) {
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        // 首先判断蓝牙是否可用。
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            AppState.getInstance().onStop(context.getString(BleStrings.deviceNoBle));
            return;
        }

        boolean hasAdapter = requestBluetoothEnable(context);

        if (!hasAdapter) {
            AppState.getInstance().onStop(context.getString(BleStrings.bleOpen));
            bleOpened = true;
        } else {
            bleOpened = false;
        }
        AppState.getInstance().onResume("mesOpenBle end.");
    }


    /**
     * Receives state codes from deviceManager; connectDevice also calls it to report each early
     * exit.
     */
    @Override
    public void onConnectTypeChanged(int type) {
        if (getCallback() != null) {
            getCallback().tabletConnectTypeCallback(type);
        } else {
            AppState.getInstance().onStop("error");
        }
    }


    public void sendPenSettings() {
        if (bluetoothModule != null) {
            bluetoothModule.sendPenSettings();
        } else {
            AppState.getInstance().onStop("error!");
        }
    }

    /**
     * @param degree
     * @param callback
     * */
    public void sendDegree(int degree, StatusCallback callback) {

        // The callback must be non-null when no pen controller exists, because onError is called
        // on it directly.
        if (bluetoothModule == null) {
            callback.onError("bluetoothModule is null!");
            return;
        }
        bluetoothModule.sendDegree(degree, callback);
    }

    public synchronized void cancelScan() {
        if (bleController != null) {
            bleController.stopScan();
        }
    }


    @Override
    public synchronized void closeDevice() {
        bleOpened = BluetoothOpenReceiver.isBluetoothOpen;

        BleManager.getInstance().disconnectAll();

        BleManager.getInstance().destroy();

        deviceManager.closeGatt();
        bluetoothModule.retryCount = 0;
        bluetoothModule.release();
        deviceManager.release();
        if (bleController != null) {
            // Scanning is stopped only while Bluetooth is reported closed, but the scanner is
            // destroyed whenever one exists.
            if (!bleOpened) {
                bleController.stopScan();
            }
            bleController.destroy();
        }

        clearCallbackRef();
        clearCallbacks();
        AppState.getInstance().onResume("closeDevice() end.");

    }

    public boolean sendScreenCommand(int type, int onTimeSec) {
        // Returns the pen controller's result unchanged.
        return bluetoothModule.sendScreenCommand(type, onTimeSec);
    }

    /**
     * Clears the referent but keeps the WeakReference object, so getCallback returns null until a
     * new reference is assigned.
     */
    public final void clearCallbackRef() {
        if (callbackRef != null) {
            callbackRef.clear();
        }
    }

    /**
     * Older holders such as a GattConnector or the pen controller keep the instances they were
     * given.
     */
    public final void clearCallbacks() {
        penCallback = null;
        gattCallback = null;
    }


    public boolean isBleDeviceReady() {
        return deviceManager.isConnected();
    }

    public BluetoothDevice getRemoteDevice() {
        return deviceManager.getDevice();
    }

    @Override
    public void onGattReady(@NonNull BluetoothGatt gatt) {
        // The same connectState is logged here and passed to initConnection below.
        AppState.getInstance().onStop("switchBluetoothDeviceNum : " + deviceManager.connectState);
        // Rebuilds penCallback if a disconnect cleared it, because initConnection is handed that
        // instance.
        initCallbacks();
        bluetoothModule.initConnection(deviceManager.connectState, gatt, penCallback);
        // Runs after initConnection has been given the gatt and penCallback.
        bluetoothModule.reportStatusReset();
    }


    @Override
    public synchronized void connectDevice(ConnectRequest connectModel) {
        initCallbacks();
        AppState.getInstance().onResume("connectBleDevice start.");

        // Runs before the device address and context are read from the request.
        connectModel.validate();
        String address = connectModel.getDevice().getAddress();
        Context context = connectModel.getConnectionContext().getContext();

        ensureBleOpen(context);

        AppState.getInstance().onResume("connectBleDevice mesOpenBle end.");

        AppState.getInstance().onResume("connect address : " + address + ",connectModel.getDataReImpl() : " + connectModel.getDataReImpl());


        // Replaced before any early return, so the codes reported below go to the listener of this
        // attempt.
        callbackRef = new WeakReference<>(connectModel.getDataReImpl());

        // The adapter must be set before isBluetoothOpen and isDeviceConnected, which both read
        // it.
        initBluetoothAdapter(context);
        AppState.getInstance().onResume("createBluetoothAdapter mesOpenBle end.");
        // Each early exit reports its own code through onConnectTypeChanged and leaves no
        // connector behind.
        if (TextUtils.isEmpty(address)) {
            onConnectTypeChanged(4);
            AppState.getInstance().onResume("connectBleDevice err 4.");
            return;
        }
        if (!isBluetoothOpen()) {
            onConnectTypeChanged(-1);
            AppState.getInstance().onStop("isBluetoothOpen error");
            AppState.getInstance().onResume("connectBleDevice isBluetoothOpen false.");
            return;
        }

        if (isDeviceConnected(context, address)) {
            onConnectTypeChanged(6);
            AppState.getInstance().onResume("connectBleDevice isConnDevice true.");
            return;
        }
        AppState.getInstance().onResume("connectBleDevice isConnDevice false.");
        // The new connector wraps the current gattCallback and registers its receiver on the
        // caller's context before the link is opened.
        gattConnector = new GattConnector(gattCallback);
        gattConnector.registerReceiver(context);

        AppState.getInstance().onResume("bluetoothConnect.connectInit start.");
        deviceManager.connect(context, connectModel.getConnectOptions(), getBluetoothAdapter(), address, gattConnector);
        if (bluetoothModule != null) {
            // penCallback is bound after deviceManager.connect has been called.
            bluetoothModule.setCallback(penCallback);
        }


        AppState.getInstance().onResume("connectBleDevice end.");
    }


    @Override
    public void disconnectDevice() {

        bluetoothModule.stopAndReset();

        clearCallbackRef();
        clearCallbacks();

    }

    /**
     * @param searchModel
     * */
    @Override
    public synchronized void searchDevice(@NonNull SearchRequest searchModel) {
        // Builds the callbacks and the adapter before the permission check, so these steps run
        // even when the scan is deferred.
        initCallbacks();
        ConnectionContext info = searchModel.getConnectionContext();
        Context context = extractContext(info);

        AppState.getInstance().onResume("searchBleDeviceInit start.");

        ensureBleOpen(context);

        initBluetoothAdapter(context);
        AppState.getInstance().onResume("createBluetoothAdapter end.");


        if (context instanceof Activity) {
            // 检测权限
            int mRequestCode = 1;//请求码
            // 发起权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                // When either location permission is missing on M or later, both are requested and
                // the method returns without scanning; a new search is needed after they are
                // granted.
                if (PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || PermissionUtils.checkPermission(context
                    , Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(
                        (Activity) context,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, mRequestCode);
                    return;
                }
            }
        } else {
            // A context that is not an Activity skips the permission check and scans directly.
            AppState.getInstance().onStop("context is not activity!");
        }

        // Scan results go to the callback carried by the search request, not to this manager.
        bleController.startScan(bluetoothAdapter, searchModel.getCallback(), searchModel.getTimeout());

        AppState.getInstance().onResume("createBluetoothAdapter end.");

    }

    public final Context extractContext(ConnectionContext info) {
        // A null ConnectionContext yields a null context instead of throwing.
        return info == null ? null : info.getContext();
    }

    public final ITabletDataCallback getCallback() {
        return (callbackRef == null ? null : callbackRef.get());
    }


    /**
     * Replaces the listener and rebinds penCallback on the pen controller.
     */
    public void connectData(ITabletDataCallback callback) {
        // initCallbacks runs first so that a non-null penCallback is bound to the pen controller.
        initCallbacks();
        callbackRef = new WeakReference<>(callback);
        bluetoothModule.setCallback(penCallback);

        AppState.getInstance().onResume("connectData() end.");
    }

    public boolean isConnected() {
        // The result is whatever sendDefaultOrder returns, and false when there is no pen
        // controller.
        return (bluetoothModule == null ? false : bluetoothModule.sendDefaultOrder());
    }


    public final boolean isBluetoothOpen() {

        // False while the adapter has not been set by initBluetoothAdapter.
        return (getBluetoothAdapter() != null && getBluetoothAdapter().isEnabled());
    }

    public void setDebugMode(boolean debugMode) {
        // Writes a static field, so the setting applies to every BleController instance.
        BleController.debugMode = debugMode;
    }

    /**
     * The type parameter accepts a value of any type and passes it on unchanged.
     */
    public <Time> void sendData(Time sleepTime) {
        bluetoothModule.logSleepTime(sleepTime);
    }


    public final BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    @Override
    public void releaseDevice() {
        bluetoothModule.onResume();
    }



    public void attachCallback(ITabletDataCallback callback) {
        // throw null raises a NullPointerException here; DefaultBleManager overrides this method
        // to call connectData.
        throw null;
    }

    @Override
    public void onReceive(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
    }


}
