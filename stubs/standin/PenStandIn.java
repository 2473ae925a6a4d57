package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the BLE pen, on Robolectric's ShadowBluetoothAdapter, ShadowBluetoothDevice,
 * ShadowBluetoothLeScanner and ShadowBluetoothGatt. A scan finds it; it serves service ffe0 with
 * characteristics 0002 (notify) and 0003 (write, notify). It answers what the app writes to 0003
 * with a notification on 0002 once the app enabled it: the orientation query (02 B2 20 00 ..) and
 * a set (02 B2 20 01 0N, which changes it) with 02 B2 20 00 0N, the battery query (02 B8 ..) with
 * 02 B8 04 level status. report sends a position report. silent stops the answers;
 * disconnect(status) is the link dropping. The system's BluetoothManager lists the GATT link as
 * connected while it is up; a dropped link takes no writes.
 */
public final class PenStandIn {

    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    /**
     * 1..4 as the app counts orientations.
     */
    public int orientation = 1;
    public int battery = 80;
    public int batteryStatus = 1;
    public boolean silent;
    public BluetoothGatt gatt;
    /**
     * Characteristics whose notifications the app enabled by the descriptor write.
     */
    public final Set<UUID> notifying = new HashSet<>();
    public final ArrayList<byte[]> written = new ArrayList<>();
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PenStandIn(Context context) {
        this.context = context.getApplicationContext();
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Pen");
        shadowOf(device).setGattConnectionInterceptor(this::onGatt);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(scanResult());
    }

    /**
     * Turns Bluetooth on and puts the pen in range: the next scan finds it.
     */
    public static PenStandIn attach(Context context) {
        return new PenStandIn(context);
    }

    /**
     * One more advertisement, reported to every scan that runs now.
     */
    public void advertise() {
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult());
        }
    }

    /**
     * The link drops with this GATT status, e.g. 19 (the pen ended it) or 22 (the host did).
     */
    public void disconnect(int status) {
        main.post(() -> {
            link(gatt, BluetoothProfile.STATE_DISCONNECTED);
            app.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
            broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        });
    }

    /**
     * The pen on the tablet: 02, the button state, then x, y and pressure, low byte first.
     */
    public void report(int button, int x, int y, int pressure) {
        send(new byte[]{2, (byte) button, (byte) x, (byte) (x >> 8), (byte) y, (byte) (y >> 8),
                (byte) pressure, (byte) (pressure >> 8), 0, 0});
    }

    private void link(BluetoothGatt g, int state) {
        if (state == BluetoothProfile.STATE_CONNECTED) {
            shadowOf(context.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT, state, device);
        } else {
            // The pen is the only device listed; the shadow can only drop them all.
            ShadowBluetoothManager.reset();
            shadowOf(g).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        }
    }

    private ScanResult scanResult() {
        return new ScanResult(device, null, -50, 0);
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private void onGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = characteristic(service, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic write = characteristic(service, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyChar);
        shadow.allowCharacteristicNotification(write);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                link(g, newState);
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifying.add(d.getCharacteristic().getUuid());
                }
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                byte[] value = c.getValue().clone();
                written.add(value);
                main.post(() -> answer(value));
            }
        });
        main.post(() -> {
            newGatt.connect();
            broadcast(BluetoothDevice.ACTION_ACL_CONNECTED);
        });
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    private void answer(byte[] w) {
        byte[] reply = new byte[10];
        if (w.length >= 5 && w[0] == 0x02 && w[1] == (byte) 0xB2 && w[2] == 0x20) {
            if (w[3] == 0x01) {
                orientation = w[4];
            }
            reply[4] = (byte) orientation;
        } else if (w.length >= 2 && w[0] == 0x02 && w[1] == (byte) 0xB8) {
            reply[3] = (byte) battery;
            reply[4] = (byte) batteryStatus;
        } else {
            return;
        }
        System.arraycopy(w, 0, reply, 0, 3);
        if (!silent) {
            send(reply);
        }
    }

    private void send(byte[] value) {
        if (notifying.contains(NOTIFY)) {
            notifyChar.setValue(value);
            app.onCharacteristicChanged(gatt, notifyChar, value);
        }
    }
}
