/*
 * Tests the UgBleFactory singleton against a pen that PenStandIn attaches to the application. Each
 * test connects and drives the main looper with ShadowLooper. It then compares what the callbacks
 * logged in events and types, or the last packet in pen.written, with fixed expectations. Battery
 * answers and pen positions arrive from the pen controller's worker thread, so those tests also
 * wait on the arrived semaphore. The factory keeps its state between tests, so tearDown clears the
 * duplicate-scan flag and closes the device. The last test checks that BluetoothOpenReceiver's
 * flags follow adapter state broadcasts.
 */
package com.valnenor.hwugbluetoothsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import com.valnenor.hwugbluetoothsdk.impl.IGetBatteryCallbackSeparatelyImpl;
import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.ble.BleManager;
import app.ble.callback.BleDataCallback;
import app.ble.config.ConnectionDefaults;
import app.ble.config.StatusCallback;
import standin.PenStandIn;

/** UgBleFactory's scan, link, battery query and pen positions; BluetoothOpenReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UgBleFactoryTest {

    /**
     * JUnit creates a new instance for each test, so every field here, the attached pen included,
     * is fresh per test.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every callback appends a string here, so one ordered list shows what happened and in which
     * order.
     */
    final List<String> events = new ArrayList<>();
    /** The connect types the data callback is told. */
    final List<Integer> types = new ArrayList<>();
    /** Released for each report that the pen controller's worker thread delivers. */
    final Semaphore arrived = new Semaphore(0);
    final PenStandIn pen = PenStandIn.attach(app);

    /**
     * Status codes are logged as "battery N"; a level answer is logged and also releases arrived,
     * since it comes from another thread.
     */
    final IGetBatteryCallbackSeparatelyImpl battery = new IGetBatteryCallbackSeparatelyImpl() {
        @Override
        public void processStatusCallback(int status) {
            events.add("battery " + status);
        }

        @Override
        public void getBatteryDataCallbackSucceeded(int level, int status) {
            events.add("level " + level + " status " + status);
            arrived.release();
        }
    };

    /**
     * Logs the pen's address for each advertisement it receives, between start and finish markers.
     */
    final BleDataCallback scan = new BleDataCallback() {
        public void onReceive(BluetoothDevice device, int rssi, byte[] data) { events.add(device.getAddress()); }
        public void onStart() { events.add("start"); }
        public void onFinish() { events.add("finish"); }
    };

    /** Held here because the factory keeps its data callback weakly. */
    final ITabletDataCallback data = (ITabletDataCallback) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ITabletDataCallback.class}, (p, m, a) -> {
                // Calls are told apart by method name; any other method of the interface is
                // ignored.
                if (m.getName().equals("pointDataCallback")) {
                    events.add("point " + Arrays.toString(a));
                    arrived.release();
                }
                if (m.getName().equals("tabletConnectTypeCallback")) {
                    // The first argument is the connect type, kept apart from events so tests can
                    // check it alone.
                    types.add((Integer) a[0]);
                }
                return null;
            });

    @After
    public void tearDown() {
        // Reset because scanReportsRepeatsOnlyWithDuplicatesTurnedOn turns duplicate reports on,
        // and the singleton would keep that for the next test.
        UgBleFactory.getInstance().openScanTurnOnDuplicate(false);
        // Closes any link, so the next test's connect starts from an unconnected factory.
        UgBleFactory.getInstance().closeBleDevice();
    }

    @Test
    public void batteryQueryFailsUnconnectedTimesOutWhenPenIsSilentAndGivesItsAnswer() throws Exception {
        UgBleFactory factory = UgBleFactory.getInstance();
        factory.getBatteryCallback(battery);
        // With no link the query fails at once with status 1; nothing is written to the pen.
        assertEquals(Arrays.asList("battery 1"), events);

        factory.connect(app, pen.device, data);
        // Runs the connect steps posted to the main looper so that isConnectAll is true before the
        // query.
        ShadowLooper.idleMainLooper();
        assertTrue(factory.isConnectAll());
        pen.silent = true;
        events.clear();
        factory.getBatteryCallback(battery);
        // The query packet is written before any answer, so it is the last entry in pen.written.
        assertArrayEquals(new byte[]{0x02, (byte) 0xB8, 0x04, 0, 0, 0, 0, 0, 0, 0}, pen.written.get(pen.written.size() - 1));
        assertEquals(Arrays.asList("battery 0"), events);
        // With the pen silent, 3000 ms of looper time ends the query with status 3 and no level.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("battery 0", "battery 3"), events);

        pen.silent = false;
        events.clear();
        factory.getBatteryCallback(battery);
        ShadowLooper.idleMainLooper();
        // The answer comes from the worker thread; up to 5 seconds are allowed for it to arrive.
        assertTrue(arrived.tryAcquire(5, TimeUnit.SECONDS));
        // Idling another 3000 ms shows that an answered query gets no later timeout status.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("battery 0", "battery 2", "level 80 status 1"), events);
    }

    @Test
    public void penPositionsReachTheDataCallbackInOrder() throws Exception {
        UgBleFactory factory = UgBleFactory.getInstance();
        factory.connect(app, pen.device, data);
        ShadowLooper.idleMainLooper();
        // Each report's four values reach pointDataCallback unchanged and in the order they were
        // sent.
        pen.report(1, 100, 200, 300);
        pen.report(2, 20000, 40000, 4095);
        // Waits for two permits, one per report, before checking the order.
        assertTrue(arrived.tryAcquire(2, 5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("point [1, 100, 200, 300]", "point [2, 20000, 40000, 4095]"), events);
    }

    @Test
    public void isConnDeviceWhileConnectedOnlyAndDisConnectShutsTheLinkDown() {
        UgBleFactory factory = UgBleFactory.getInstance();
        factory.connect(app, pen.device, data);
        ShadowLooper.idleMainLooper();
        BluetoothGatt first = pen.gatt;
        factory.connect(app, pen.device, data);
        ShadowLooper.idleMainLooper();
        // A second connect while connected opens no new link, so the pen still holds the same
        // gatt.
        assertSame(first, pen.gatt);
        assertTrue(factory.isConnDevice(app, PenStandIn.ADDRESS));
        factory.disConnect();
        ShadowLooper.idleMainLooper();
        assertFalse(UgBleFactory.getInstance().isConnDevice(app, PenStandIn.ADDRESS));
        // After disConnect no receiver for bond state changes is left registered.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)).isEmpty());
    }

    @Test
    public void failedConnectIsReportedAndNotShownAsConnected() {
        UgBleFactory factory = UgBleFactory.getInstance();
        // This address is not the pen's, so the link cannot be made; 20 seconds of looper time let
        // the attempt run out.
        factory.connect(app, pen.adapter.getRemoteDevice("C0:FF:EE:00:00:02"), data);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(-1, 3), types);
        assertFalse(factory.isConnectAll());
    }

    @Test
    public void sendCmdLogicWritesAnglesOfTwoDigits() {
        UgBleFactory factory = UgBleFactory.getInstance();
        factory.connect(app, pen.device, data);
        ShadowLooper.idleMainLooper();
        factory.sendCmdLogic(12, new StatusCallback() {
            public void onStateChanged(int state) { events.add("state " + state); }
            public void onProgress(int percent) { }
            public <ErrorMsg> void onError(ErrorMsg msg) { }
        });
        assertEquals(Arrays.asList("state 0"), events);
        assertArrayEquals(new byte[]{0x02, (byte) 0xB2, 0x20, 0x01, 0x0C}, pen.written.get(pen.written.size() - 1));
    }

    @Test
    public void linkLossReconnectsOnlyOnStatus22AndReachesTheCallersGattCallback() {
        UgBleFactory factory = UgBleFactory.getInstance();
        factory.connect(app, pen.device, data);
        ShadowLooper.idleMainLooper();
        // autoReconnect stays false, yet a loss with status 22 below still ends in a new connected
        // gatt.
        assertFalse(BleManager.getInstance().autoReconnect);
        BluetoothGatt first = pen.gatt;
        pen.disconnect(22);
        ShadowLooper.idleMainLooper();
        assertNotSame(first, pen.gatt);
        assertTrue(shadowOf(pen.gatt).isConnected());

        BluetoothGatt second = pen.gatt;
        types.clear();
        // Status 19 gets no reconnect: the gatt stays the same, type -4 is reported and the
        // factory counts as disconnected.
        pen.disconnect(19);
        ShadowLooper.idleMainLooper();
        assertTrue(types.contains(-4));
        assertSame(second, pen.gatt);
        assertFalse(factory.isConnectAll());
        assertFalse(factory.isConnDevice(app, PenStandIn.ADDRESS));
    }

    @Test
    public void scanReportsRepeatsOnlyWithDuplicatesTurnedOn() {
        UgBleFactory factory = UgBleFactory.getInstance();
        // The scan runs for 1000 ms, so idling that long delivers the one advertisement and then
        // finish.
        factory.startScanAndTime(app, scan, 1000);
        pen.advertise();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("start", PenStandIn.ADDRESS, "finish"), events);

        events.clear();
        // Set before starting this scan; tearDown clears it again.
        factory.openScanTurnOnDuplicate(true);
        factory.startScanAndTime(app, scan, 1000);
        pen.advertise();
        factory.stopScanAbout();
        pen.advertise();
        assertEquals(Arrays.asList("start", PenStandIn.ADDRESS, PenStandIn.ADDRESS, "finish"), events);
    }

    @Test
    public void bluetoothOpenReceiverFollowsAdapterState() {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        // sendBroadcast only queues delivery; idling runs the receiver before the flags are read.
        ShadowLooper.idleMainLooper();
        assertFalse(BluetoothOpenReceiver.isBluetoothOpen);
        assertTrue(ConnectionDefaults.bluetoothTurningOff);

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        // STATE_ON sets the open flag and clears the turning-off flag that STATE_TURNING_OFF set.
        assertTrue(BluetoothOpenReceiver.isBluetoothOpen);
        assertFalse(ConnectionDefaults.bluetoothTurningOff);
    }
}
