/*
 * Drives the USB test screen through a connect, a pen report and two mode commands, reading the
 * result text from the type button after each step. It reuses UsbReaderThreadTest's reader() and
 * send() to wait for the reader thread and to feed it a report.
 */
package usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.activity.MainActivityBackups;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import device.TabletManager;
import standin.UsbTabletStandIn;

/** The USB test screen's connect, open and close buttons, and pen data. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UsbTestScreenTest {

    @After
    public void tearDown() {
        // TabletManager is shared, so the connection made here is dropped before the next test.
        TabletManager.getInstance().detach();
    }

    @Test
    public void buttonsShowTheTabletsAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsbTabletStandIn.attach(app, true);
        ShadowLooper.idleMainLooper();
        MainActivityBackups screen = Robolectric.buildActivity(MainActivityBackups.class).setup().get();

        screen.findViewById(R.id.connectUsb).performClick();
        // Waits until the reader started by the click is waiting for its first report, then idles
        // the looper so the connected text gets posted.
        UsbReaderThread reader = UsbReaderThreadTest.reader();
        ShadowLooper.idleMainLooper();
        assertEquals("连接成功", screen.binding.typeButton.getText().toString());
        // Type byte 0xA1 reads as -95, the number the screen then shows.
        UsbReaderThreadTest.send(reader, 0x02, 0xA1, 0x10, 0x27, 0x20, 0x4E, 0x00, 0x08);
        ShadowLooper.idleMainLooper();
        assertEquals("usbButton : -95", screen.binding.typeButton.getText().toString());

        // Drains the commands sent while connecting, so the next read returns only the
        // switchScreen command.
        UsbTabletStandIn.commands(reader.connection);
        screen.findViewById(R.id.switchScreen).performClick();
        assertEquals(screen.getString(R.string.open_cmd_success), screen.binding.typeButton.getText().toString());
        assertArrayEquals(new byte[]{2, (byte) 0xB2, 0x21, 1, 1}, Arrays.copyOf(UsbTabletStandIn.commands(reader.connection), 5));
        UsbTabletStandIn.refuse(reader.connection);
        screen.findViewById(R.id.switchScreenTwo).performClick();
        assertEquals(screen.getString(R.string.close_cmd_fail), screen.binding.typeButton.getText().toString());
    }
}
