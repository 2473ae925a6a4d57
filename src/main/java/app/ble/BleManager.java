/*
 * Keeps one GATT connection per device address in a map guarded by the manager's own lock. connect
 * closes any earlier connection for that address. The inner Connection, which is also the GATT
 * callback, arms a timeout and runs service discovery once the link is up; it reports success only
 * after discovery. A failure before that closes the gatt and retries until reconnectCount is used
 * or a disconnect was asked for. enableNotify parks its callback in pending until the descriptor
 * write answers or operateTimeout passes; a success moves it to notifying, which routes each
 * changed value by characteristic UUID.
 */
package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.util.ThreadUtil;
import ble.BleStatusListener;
import blecallback.BleGattListener;

import com.valnenor.hwugbluetoothsdk.exl_ble.data.BleDevice;
import com.valnenor.hwugbluetoothsdk.exl_ble.exception.BleException;
import com.valnenor.hwugbluetoothsdk.exl_ble.exception.ConnectException;
import com.valnenor.hwugbluetoothsdk.exl_ble.exception.GattException;

/**
 * The SDK's GATT layer: one connection per device address. A connect discovers the services
 * before it reports success; notifications are enabled by the descriptor write, and each
 * notified value goes to the callback of its characteristic.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    /**
     * Passed to connectGatt; it stays null until init is called, so init must come before the
     * first connect.
     */
    public Application context;
    public boolean logEnabled;
    public int reconnectCount;
    public long reconnectInterval;
    /**
     * Milliseconds from each open until the timeout runnable fails the attempt unless discovery
     * finished first; it is read per attempt, so a change applies to the next open.
     */
    public long connectTimeout = 10_000L;
    public int operateTimeout = 5_000;
    /**
     * Handed to connectGatt as its autoConnect flag.
     */
    public boolean autoReconnect;

    /**
     * Maps each address to its live connection; it is read and changed only under this object's
     * lock, which also guards each connection's pending and notifying maps.
     */
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * A connect that fails is tried again up to count times, interval ms apart.
     */
    public BleManager setReconnectCount(int count, long interval) {
        reconnectCount = count;
        reconnectInterval = interval;
        return this;
    }

    public BleManager setConnectTimeout(long timeout) {
        connectTimeout = timeout;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public BleManager setAutoReconnect(boolean auto) {
        autoReconnect = auto;
        return this;
    }

    /**
     * An earlier connection for the same address is closed without any listener event, and because
     * it is marked closed its late callbacks are ignored. onStartConnect runs before connectGatt,
     * so it precedes every later event.
     */
    public synchronized BluetoothGatt connect(BleDevice bleDevice, BleGattListener listener) {
        Connection old = connections.remove(bleDevice.getDevice().getAddress());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, listener);
        connections.put(bleDevice.getDevice().getAddress(), connection);
        listener.onStartConnect();
        return connection.open();
    }

    /**
     * Each lookup stops at null, so these cases all end in the same error 102: no connection, no
     * gatt, an unknown service or characteristic, or neither the notify nor the indicate property.
     * Once a gatt exists, a malformed UUID string makes UUID.fromString throw
     * IllegalArgumentException.
     */
    public synchronized void enableNotify(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                                          BleNotifyCallback callback) {
        Connection connection = connections.get(bleDevice.getDevice().getAddress());
        BluetoothGatt gatt = connection == null ? null : connection.gatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            callback.onError(new BleException(102, "this characteristic not support notify!"));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleStatusListener.cccdDescriptor);
        if (!gatt.setCharacteristicNotification(characteristic, true) || descriptor == null) {
            callback.onError(new BleException(102, "setCharacteristicNotification fail"));
            return;
        }
        // Notify wins when both properties are set; only a characteristic offering indicate alone
        // gets ENABLE_INDICATION_VALUE.
        descriptor.setValue((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        UUID uuid = characteristic.getUuid();
        // Registered before the write starts so an early onDescriptorWrite finds it. A second call
        // for the same characteristic before the answer replaces the first callback, and only the
        // second hears the outcome.
        connection.pending.put(uuid, callback);
        if (!gatt.writeDescriptor(descriptor)) {
            connection.pending.remove(uuid);
            callback.onError(new BleException(102, "gatt writeDescriptor fail"));
            return;
        }
        // The two-argument remove succeeds only while this exact callback is still pending, so the
        // callback hears either the write's result or this timeout, never both.
        ThreadUtil.getMainHandler().postDelayed(() -> {
            boolean late;
            synchronized (this) {
                late = connection.pending.remove(uuid, callback);
            }
            if (late) {
                callback.onError(new BleException(100, "Timeout Exception Occurred!"));
            }
        }, operateTimeout);
    }

    /**
     * Disconnects every device, as disconnectAll does.
     */
    public void disconnect() {
        disconnectAll();
    }

    /**
     * Only asks the gatt to disconnect and marks the request active, which stops retries and is
     * passed to onDisConnected; the entry stays until the disconnect callback removes it.
     */
    public synchronized void disconnect(BleDevice bleDevice) {
        Connection connection = connections.get(bleDevice.getDevice().getAddress());
        if (connection != null) {
            connection.disconnect();
        }
    }

    public synchronized void disconnectAll() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    /**
     * Closing right after the disconnect request marks each connection closed, so its later state
     * callback is ignored and listeners get no onDisConnected.
     */
    public synchronized void destroy() {
        disconnectAll();
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.close();
        }
        connections.clear();
    }

    /**
     * The GATT layer runs no scan of its own (scan.BleController does), so there is none to stop.
     */
    public void stopScan() {
    }

    /**
     * Connections made before the adapter went off cannot be used again: they are closed.
     */
    public void onBluetoothOn() {
        synchronized (this) {
            for (Connection connection : connections.values()) {
                connection.close();
            }
            connections.clear();
        }
    }

    public final void log(String message) {
        if (logEnabled) {
            Log.d("BleManager", message);
        }
    }

    /**
     * Deletes the entry only while it still maps to this connection, so a replaced connection that
     * fails later cannot remove its successor.
     */
    private synchronized void forget(Connection connection) {
        connections.remove(connection.bleDevice.getDevice().getAddress(), connection);
    }

    final class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattListener listener;
        final Map<UUID, BleNotifyCallback> pending = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifying = new HashMap<>();
        final Runnable timeout = () -> fail(null, new BleException(100, "Timeout Exception Occurred!"));
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        boolean closed;
        /**
         * Retries already used; this is never reset within a connection. With reconnectCount 2,
         * the first attempt and two retries are made, and the third failure reports onConnectFail.
         */
        int retries;

        Connection(BleDevice bleDevice, BleGattListener listener) {
            this.bleDevice = bleDevice;
            this.listener = listener;
        }

        BluetoothGatt open() {
            ThreadUtil.getMainHandler().postDelayed(timeout, connectTimeout);
            gatt = bleDevice.getDevice().connectGatt(context, autoReconnect, this);
            return gatt;
        }

        void disconnect() {
            activeDisconnect = true;
            if (gatt != null) {
                gatt.disconnect();
            }
        }

        void close() {
            closed = true;
            ThreadUtil.getMainHandler().removeCallbacks(timeout);
            if (gatt != null) {
                gatt.close();
            }
        }

        /**
         * Clearing closed lets callbacks from the reopened gatt through. With reconnectCount 3 and
         * reconnectInterval 1000, each failure reopens 1000 ms later; the fourth failure drops the
         * connection and calls onConnectFail.
         */
        void fail(BluetoothGatt failed, BleException exception) {
            close();
            if (!activeDisconnect && retries < reconnectCount) {
                retries++;
                closed = false;
                ThreadUtil.getMainHandler().postDelayed(this::open, reconnectInterval);
                return;
            }
            forget(this);
            listener.onConnectFail(bleDevice, exception);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            log("onConnectionStateChange status : " + status + ", newState : " + newState);
            if (closed) {
                return;
            }
            this.gatt = gatt;
            // Success is reported only after discovery, and the connect timeout keeps running
            // until then.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.discoverServices()) {
                    fail(gatt, new ConnectException(gatt, status));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                connected = false;
                close();
                forget(this);
                listener.onDisConnected(activeDisconnect, bleDevice, gatt, status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                fail(gatt, new ConnectException(gatt, status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (closed) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                fail(gatt, new ConnectException(gatt, status));
                return;
            }
            // Cancelling the timeout and setting connected send a later disconnect to the
            // onDisConnected branch instead of fail.
            ThreadUtil.getMainHandler().removeCallbacks(timeout);
            connected = true;
            listener.onConnectSuccess(bleDevice, gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            BleNotifyCallback callback;
            synchronized (BleManager.this) {
                // Null means the write was not started by enableNotify or its timeout already
                // fired; only a success moves the callback to notifying.
                callback = pending.remove(uuid);
                if (callback != null && status == BluetoothGatt.GATT_SUCCESS) {
                    notifying.put(uuid, callback);
                }
            }
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onSuccess();
            } else {
                callback.onError(new GattException(status));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            BleNotifyCallback callback;
            synchronized (BleManager.this) {
                // The lookup uses the UUID alone, so characteristics sharing a UUID in different
                // services share one callback.
                callback = notifying.get(characteristic.getUuid());
            }
            if (callback != null) {
                callback.onData(value);
            }
        }

        /**
         * Called instead of the three-argument form below API 33.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }
    }
}
