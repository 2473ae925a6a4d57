/*
 * Feeds byte chunks to PenBleController and compares the callback events, in order, with a fixed
 * list. A recording PenCallback logs range, status, data and log events, and a StatusCallback logs
 * orientation as "degree". The tests cover the two setup rounds, a data packet split over two
 * chunks, a log packet, an orientation answer, a 03 06 packet during setup, and the worker
 * dropping a handled chunk.
 */
package ble.pen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.config.StatusCallback;

/** Framing and parsing of the pen's notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PenBleControllerTest {

    final List<String> events = new ArrayList<>();

    /**
     * Point data is not recorded, so only the other four events can appear in the list.
     */
    final PenCallback callback = new PenCallback() {
        public void onLogString(String info) { events.add("log " + info); }
        public void sendPenCommand(int command, int maxX, int maxY, int state, int pressure) {
            events.add("range " + command + " " + maxX + " " + maxY + " " + state + " " + pressure);
        }
        public void onFormattedData(String formatData) { events.add("data " + formatData); }
        public void onConnectTypeChanged(int type) { events.add("status " + type); }
        public void onPointData(byte button, int x, int y, short pressure) { }
    };

    final StatusCallback degree = new StatusCallback() {
        public void onStateChanged(int state) { }
        public void onProgress(int percent) { events.add("degree " + percent); }
        public <ErrorMsg> void onError(ErrorMsg msg) { }
    };

    /**
     * Casts each int to byte, so values from 0x80 up can be written without casts.
     */
    public static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void framesPacketsAppliesSetupPacketsAndReportsLogAndDegree() {
        PenBleController pen = new PenBleController();
        pen.initConnection(1, null, callback);
        pen.setDeviceCallbackRef(degree);

        pen.handleReceivedData(bytes(0x80, 0x06, 0x64, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        // A second initConnection starts setup again, and the 0xFD packet leads to status 9, a new
        // range and status 0.
        pen.initConnection(1, null, callback);
        pen.handleReceivedData(bytes(0xFD, 0, 0x02, 0xF2, 0, 0, 0x20, 0x4E, 0x30, 0x75, 0x00, 0x10, 0, 0, 0, 0, 0));
        // This chunk and the next form one packet, reported as a single data event with all ten
        // bytes.
        pen.handleReceivedData(bytes(0x02, 0x01, 0x10, 0x27));
        pen.handleReceivedData(bytes(0x20, 0x4E, 0x00, 0x08, 0x00, 0x00));
        pen.handleReceivedData(bytes(0x01, 0xF2, 0x00, 0x00, 0x05));
        // The orientation answer with prefix 02 B2 20 reaches the degree callback as
        // onProgress(3), not onFormattedData.
        pen.handleReceivedData(bytes(0x02, 0xB2, 0x20, 0x00, 0x03, 0, 0, 0, 0, 0));
        // Stops the data thread so none keeps running after the test.
        pen.stopDataThread();

        assertEquals(Arrays.asList(
                "range 12 15000 22500 1 8192", "status 0",
                "status 9", "range 12 20000 30000 1 4096", "status 0",
                "data 02011027204E00080000",
                "log 01F2000005",
                "degree 3"), events);
    }

    @Test
    public void threeAndCheckTagOpenAPacketWhileSettingUp() {
        PenBleController pen = new PenBleController();
        pen.initConnection(1, null, callback);
        // During setup, a packet starting 03 06 is passed on as data.
        pen.handleReceivedData(bytes(0x03, 0x06, 0x10, 0x27, 0x20, 0x4E, 0x00, 0x08, 0x00, 0x00));
        pen.stopDataThread();
        assertEquals(Arrays.asList("data 03061027204E00080000"), events);
    }

    @Test
    public void workerDropsEachChunkOnceHandled() {
        PenBleController pen = new PenBleController();
        // PenDataThread is an inner class and needs pen as its enclosing instance; it is never
        // started, and processNext runs on the test thread.
        PenBleController.PenDataThread worker = pen.new PenDataThread();
        worker.addData(bytes(0x01, 0xF2, 0x00, 0x00, 0x05));
        worker.processNext();
        assertEquals(0, worker.getElementVector().size());
    }
}
