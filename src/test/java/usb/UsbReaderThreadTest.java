/*
 * Checks that the tablet reader turns raw byte reports into callbacks in order, stops cleanly when
 * reads fail, and keeps a burst of reports intact. Each test takes the running reader from
 * start(), feeds it reports, and polls the reader's own fields until it has acted. Callbacks run
 * on the reader's thread and append to one locked list that the test thread reads. TabletManager
 * is a shared instance, so tearDown detaches it after every test.
 */
package usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import callback.UsbCallback;
import device.TabletManager;
import standin.UsbTabletStandIn;

/** The reader turns the tablet's reports into callbacks and device data. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UsbReaderThreadTest {

    final List<String> events = new ArrayList<>();

    /**
     * Each callback that carries data becomes one string; showMessage records nothing, and
     * onMaxAttr drops its kind and mend arguments.
     */
    final UsbCallback callback = new UsbCallback() {
        public void onConnectResult(int code) { add("status " + code); }
        public void showMessage(String message) { }
        public void onKeyData(byte type, int column, int row) { add("key " + type + " " + column + " " + row); }
        public void onPointData(byte type, int x, int y, short pressure) { add("pen " + type + " " + x + " " + y + " " + pressure); }
        public void onMaxAttr(int kind, int maxX, int maxY, int mend, int pressure) { add("max " + maxX + " " + maxY + " " + pressure); }
    };

    /** While set, the first report handed on waits here, so later reports queue up behind it. */
    volatile CountDownLatch gate;

    /**
     * Runs on the reader's thread, so the record is made before blocking and count() already sees
     * a held report; the five-second bound lets the reader go on even if the gate is never opened.
     */
    void add(String event) {
        synchronized (events) {
            events.add(event);
        }
        try {
            if (gate != null) {
                gate.await(5, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    int count() {
        synchronized (events) {
            return events.size();
        }
    }

    /**
     * Idling the main looper lets the attach be handled before attachView registers the callback.
     * The list is cleared only after reader() returns, so anything recorded while connecting is
     * dropped.
     */
    UsbReaderThread start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        UsbTabletStandIn.attach(app, true);
        ShadowLooper.idleMainLooper();
        TabletManager.getInstance().attachView(app, callback);
        UsbReaderThread reader = reader();
        synchronized (events) {
            events.clear();
        }
        return reader;
    }

    /** The reader TabletManager started, once it waits for the tablet's first report. */
    static UsbReaderThread reader() throws InterruptedException {
        UsbReaderThread reader = TabletManager.getInstance().galviRio.connectThread;
        // Polls every 10 ms for about five seconds; on timeout the reader is returned anyway, and
        // later waits or assertions fail instead.
        for (int i = 0; i < 500 && reader.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        return reader;
    }

    /** Sends one report and waits until the reader's queue has handed it on. */
    static void send(UsbReaderThread reader, int... bytes) throws InterruptedException {
        // A change in sendIndex marks the hand-on; after about five seconds the wait gives up
        // without failing and leaves the check to the assertions.
        int before = reader.readThread.sendIndex;
        UsbTabletStandIn.send(reader.connection, bytes);
        for (int i = 0; i < 500 && reader.readThread.sendIndex == before; i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        TabletManager.getInstance().detach();
    }

    @Test
    public void parsesReportsInOrder() throws Exception {
        UsbReaderThread reader = start();
        // The values are little-endian byte pairs after the type byte: 0x2710 is 10000, 0x4E20 is
        // 20000 and 0x0800 is 2048, while type 0xA1 as a signed byte is -95.
        send(reader, 0x02, 0xA1, 0x10, 0x27, 0x20, 0x4E, 0x00, 0x08);   // pen at 10000, 20000, pressure 2048
        // The rest report gives no callback. The step reports differ only in byte 6, and going
        // from 0 to 1 gives column 46 while going from 1 back to 0 gives 45, so direction depends
        // on the previous report and these sends must keep their order.
        send(reader, 0x01, 0xF0, 0, 0, 0x05, 0, 0, 0);                  // key wheel at rest
        send(reader, 0x01, 0xF0, 0, 0, 0x05, 0, 0x01, 0);               // one step forward
        send(reader, 0x01, 0xF0, 0, 0, 0x05, 0, 0x00, 0);               // one step back
        send(reader, 0x01, 0xF0, 0x07, 0, 0x05, 0, 0, 0);               // key 7
        send(reader, 0x08, 0x03, 0xE0, 0x2E, 0x50, 0x1C, 0, 0, 0xFF, 0x1F); // maximum 12000, 7248, 8191
        // Type 0xF0 reads as -16 and byte 4 gives row 5. The maximum report is followed by a
        // status 0 callback, and readDeviceData shows the new maximum afterwards.
        assertEquals(Arrays.asList("pen -95 10000 20000 2048", "key -16 46 5", "key -16 45 5", "key -16 7 5",
                "max 12000 7248 8191", "status 0"), events);
        assertEquals("12000", TabletManager.getInstance().readDeviceData().getDeviceMaxX());
    }

    @Test
    public void aFailedReadEndsReadingWithAFailureAndLetsTheTabletGo() throws Exception {
        UsbReaderThread reader = start();
        assertTrue(TabletManager.getInstance().switchScreen(0));
        reader.request.close(); // from now on every read of the tablet's reports fails
        // The join is bounded so that a reader which never sees the failure fails the next
        // assertion instead of hanging.
        reader.join(5000);
        assertFalse(reader.isAlive());
        // The failure reaches the callback just once, and no report callback comes before it.
        assertEquals(Arrays.asList("status -3"), events);
        assertFalse(TabletManager.getInstance().switchScreen(0));
    }

    @Test
    public void burstArrivesIntactAndAReportAfterALiftIsKept() throws Exception {
        UsbReaderThread reader = start();
        // The gate is set before the first send, so the first pen callback blocks inside add while
        // the next two reports arrive.
        gate = new CountDownLatch(1);
        UsbTabletStandIn.send(reader.connection, 0x02, 0xA1, 0x10, 0x27, 0x20, 0x4E, 0x00, 0x08); // held while handed on
        UsbTabletStandIn.send(reader.connection, 0x02, 0xA1, 0x00, 0x00, 0x21, 0x4E, 0x00, 0x04); // x 0
        UsbTabletStandIn.send(reader.connection, 0x02, 0xC0, 0x12, 0x27, 0x22, 0x4E, 0x00, 0x00); // lift: clears the queue
        // Waits for three queued entries, so the lift is queued before the held callback is
        // released.
        for (int i = 0; i < 500 && reader.readThread.queue.size() < 3; i++) {
            Thread.sleep(10);
        }
        gate.countDown();
        for (int i = 0; i < 500 && count() < 3; i++) {
            Thread.sleep(10);
        }
        // This report comes after the lift: 0x2713 is 10003, 0x4E23 is 20003 and 0x0200 is 512.
        // Earlier, 0x4E21 gives 20001, 0x0400 gives 1024, and the lift's type 0xC0 reads as -64.
        send(reader, 0x02, 0xA1, 0x13, 0x27, 0x23, 0x4E, 0x00, 0x02);
        assertEquals(Arrays.asList("pen -95 10000 20000 2048", "pen -95 0 20001 1024", "pen -64 10002 20002 0",
                "pen -95 10003 20003 512"), events);
    }
}
