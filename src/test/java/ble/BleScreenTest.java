/*
 * Drives the Bluetooth route and the BLE orientation screen under Robolectric with SDK 35. A
 * PenStandIn attached to the application answers the app: it keeps an orientation, records each
 * written packet in written, lists notifying characteristics and can drop its link. bluetoothRoute
 * starts the route from ConnectActivity and returns the intent for BLEAboutActivity. The
 * BLEAboutActivity tests then read and set orientation, check success and failure toasts, check
 * closing on disconnect, and check that an answer arriving after the screen is destroyed shows
 * nothing.
 */
package ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.activity.BLEAboutActivity;
import com.selnolin.hwugscreen.view.activity.ConnectActivity;
import com.selnolin.hwugscreen.view.fragment.BLEAboutFragment;
import com.valnenor.hwugbluetoothsdk.UgBleFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.PenStandIn;

/** The Bluetooth route connects the pen; the BLE screen reads and sets its orientation. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BleScreenTest {

    final Application app = RuntimeEnvironment.getApplication();
    PenStandIn pen;

    @Before
    public void setUp() {
        // A new pen for each test, with both location permissions granted before the route runs.
        pen = PenStandIn.attach(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // UgBleFactory is a shared singleton, so its connection is closed to keep it out of the
        // next test.
        UgBleFactory.getInstance().closeBleDevice();
    }

    /**
     * Polls about 5 s, running queued main-thread work each round, then fails if the condition
     * still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the route from the connect screen; returns the intent that opens the BLE screen. */
    Intent bluetoothRoute() {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        connect.onBluetoothRequested();
        ShadowLooper.idleMainLooper();
        Intent intent;
        // The route may start other activities first; they are skipped until one targets
        // BLEAboutActivity, or null is returned when none does.
        do {
            intent = shadowOf(connect).getNextStartedActivity();
        } while (intent != null && !BLEAboutActivity.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    @Test
    public void routeConnectsPenAndBleScreenShowsAndSetsOrientationAndClosesOnDisconnect() throws Exception {
        pen.orientation = 3;
        Intent open = bluetoothRoute();
        // Both characteristics must notify and the factory must report a full connection before
        // the screen opens.
        assertEquals(2, pen.notifying.size());
        assertTrue(UgBleFactory.getInstance().isConnectAll());
        BLEAboutActivity activity = Robolectric.buildActivity(BLEAboutActivity.class, open).setup().get();
        BLEAboutFragment fragment = (BLEAboutFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        String current = app.getString(R.string.current);

        // The screen queries the pen when opened and the answer arrives later, so the test waits
        // for deviceDegree to become 3.
        waitFor(() -> fragment.deviceDegree == 3);
        // The first packet written is the orientation query.
        assertArrayEquals(new byte[]{0x02, (byte) 0xB2, 0x20, 0x00, 0x00}, pen.written.get(0));
        assertEquals(3, fragment.selectedDegree);
        // With the selection equal to the pen's value, the button reads current.
        assertEquals(current, fragment.binding.switchClickButton.getText().toString());

        fragment.binding.degree90Text.performClick();
        // Choosing 90 differs from the pen's 3, so the button offers set_up.
        assertEquals(app.getString(R.string.set_up), fragment.binding.switchClickButton.getText().toString());
        fragment.binding.switchClickButton.performClick();
        ShadowLooper.idleMainLooper();
        // The set packet ends in 2, and the pen's orientation becomes 2, so 90 maps to 2.
        assertArrayEquals(new byte[]{0x02, (byte) 0xB2, 0x20, 0x01, 0x02}, pen.written.get(pen.written.size() - 1));
        assertEquals(app.getString(R.string.open_device_success), ShadowToast.getTextOfLatestToast());
        assertEquals(current, fragment.binding.switchClickButton.getText().toString());
        assertEquals(2, pen.orientation);

        // The next characteristic write reports a failure status, so the same press now ends in
        // open_device_fail.
        shadowOf(pen.gatt).setWriteCharacteristicResult(257);
        fragment.binding.switchClickButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.open_device_fail), ShadowToast.getTextOfLatestToast());

        // Dropping the pen's link must finish the BLE screen.
        pen.disconnect(19);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answerAfterBleScreenClosedIsDropped() {
        pen.silent = true;
        ActivityController<BLEAboutActivity> screen = Robolectric.buildActivity(BLEAboutActivity.class, bluetoothRoute()).setup();
        BLEAboutFragment fragment = (BLEAboutFragment) screen.get().getFragmentManager().findFragmentById(R.id.fragment_container);
        // The screen is fully destroyed before the presenter sends its command.
        screen.pause().stop().destroy();
        // The command the presenter still sends is answered after the screen is gone.
        fragment.presenter.sendCommand(2);
        ShadowLooper.idleMainLooper();
        // The command still reaches the pen, but no toast appears, so the late answer is dropped.
        assertArrayEquals(new byte[]{0x02, (byte) 0xB2, 0x20, 0x01, 0x02}, pen.written.get(pen.written.size() - 1));
        assertNull(ShadowToast.getLatestToast());
    }
}
