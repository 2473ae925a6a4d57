/*
 * Tests the TabletService singleton over a USB tablet that UsbTabletStandIn attaches, detaches and
 * answers permission for. The callbacks log results, info messages, errors and command progress
 * into events, and the bytes written are read back from the connection that UsbDataManager's
 * packet holds. The first test goes through connect, commands, a refused transfer, unplugging and
 * plugging back in; the second shows that connecting waits for the USB permission answer. tearDown
 * disconnects so each test starts unconnected.
 */
package usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.usb.UsbDeviceConnection;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.galvirio.usb.base.UsbDeviceBroadcastReceiver;

import device.TabletService;
import standin.UsbTabletStandIn;
import tablet.TabletCallback;
import usb2.CommandCallback;
import usbdata.UsbDataManager;

/** TabletService connects, sends rotate/screen commands, reports unplugging. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TabletServiceTest {

    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();

    /**
     * Results are logged as their number, info messages as they are, errors with their message;
     * log output is ignored.
     */
    final TabletCallback callback = new TabletCallback() {
        public void onError(Exception e) { events.add("error " + e.getMessage()); }
        public void onInfo(String info) { events.add(info); }
        public void log(String message) { }
        public void onResult(int code) { events.add("" + code); }
    };

    /**
     * Command progress is logged as "cmd N"; plain messages are ignored.
     */
    final CommandCallback command = new CommandCallback() {
        public void onError(Exception e) { events.add("error " + e.getMessage()); }
        public void onMessage(String message) { }
        public void onProgress(int progress) { events.add("cmd " + progress); }
    };

    @After
    public void tearDown() {
        TabletService.getInstance().disconnect();
    }

    static UsbDeviceConnection connection() {
        // The connection UsbTabletStandIn records written commands on, read from UsbDataManager's
        // packet.
        return UsbDataManager.getInstance().packet.connection;
    }

    static byte[] head(byte[] bytes, int n) {
        // Arrays.copyOf pads with zeros when fewer than n bytes were written.
        return Arrays.copyOf(bytes, n);
    }

    @Test
    public void connectsSendsCommandsAndReportsUnplug() throws Exception {
        UsbTabletStandIn.attach(app, true);
        // Delivers the attach broadcast before connecting.
        ShadowLooper.idleMainLooper();
        TabletService service = TabletService.getInstance();
        service.addListener(callback);
        service.connect(app, callback);
        // The receiver holds these weakly; kept here so that a collection can't drop them mid-test.
        Object[] held = {UsbDeviceBroadcastReceiver.getInstance().getScanCallback(), UsbDeviceBroadcastReceiver.getInstance().getConnectCallback()};
        // The connect events are present without idling the looper after connect.
        assertEquals(Arrays.asList("connected", "200", "0"), events);
        assertTrue(service.isConnected());
        assertArrayEquals(new byte[]{2, (byte) 0xB0, 4}, head(UsbTabletStandIn.commands(connection()), 3));

        events.clear();
        service.sendCommand(4, command);
        service.configure(true, command);
        byte[] written = UsbTabletStandIn.commands(connection());
        assertArrayEquals(new byte[]{2, (byte) 0xB2, 0x20, 1, 4}, head(written, 5));
        // The configure packet starts 16 bytes after the rotate packet.
        assertArrayEquals(new byte[]{2, (byte) 0xB2, 0x21, 1, 1}, head(Arrays.copyOfRange(written, 16, 32), 5));
        service.sendCommand(5, command);
        // sendCommand(5) writes nothing and logs no event.
        assertEquals(0, UsbTabletStandIn.commands(connection()).length);
        // After refuse, the rotate command's transfer fails, which gives an error and then
        // progress -1.
        UsbTabletStandIn.refuse(connection());
        service.sendCommand(1, command);
        assertEquals(Arrays.asList("cmd 0", "cmd 0", "error cmd rotate error!", "cmd -1"), events);

        events.clear();
        UsbTabletStandIn.detach(app);
        ShadowLooper.idleMainLooper();
        // Unplugging reports -200, the detach action name and -4, in that order, and the service
        // counts as disconnected.
        assertEquals(Arrays.asList("-200", "ACTION_USB_DEVICE_DETACHED", "-4"), events);
        assertFalse(service.isConnected());
        events.clear();
        service.sendCommand(1, command);
        // A command sent while unplugged fails at once through onError.
        assertEquals(Arrays.asList("error tablet not connected"), events);

        events.clear();
        UsbTabletStandIn.attach(app, true);
        ShadowLooper.idleMainLooper();
        // Plugging back in reconnects without a new connect call.
        assertEquals(Arrays.asList("ACTION_USB_DEVICE_ATTACHED", "connected", "200", "0"), events);
        assertTrue(service.isConnected());
        // Keeps the callbacks in held reachable until the end of the test.
        Reference.reachabilityFence(held);
    }

    @Test
    public void connectsOnlyAfterPermissionIsGranted() {
        // With false the USB permission is not granted yet, so connect has to wait for the answer.
        UsbTabletStandIn.attach(app, false);
        ShadowLooper.idleMainLooper();
        TabletService.getInstance().connect(app, callback);
        // A denial leaves the service unconnected; the later grant connects without another
        // connect call.
        UsbTabletStandIn.answerPermission(app, false);
        ShadowLooper.idleMainLooper();
        assertFalse(TabletService.getInstance().isConnected());
        UsbTabletStandIn.answerPermission(app, true);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("PERMISSION_DENIED", "connected", "200", "0"), events);
        assertTrue(TabletService.getInstance().isConnected());
    }
}
