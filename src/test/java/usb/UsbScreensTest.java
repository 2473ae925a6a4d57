/*
 * Runs the app's screens under Robolectric against an attached tablet and checks both directions.
 * Buttons must send the expected command bytes, and the tablet's answers, refusals and unplugging
 * must show up as toasts, visibility changes, started screens or finishing screens. Tests plug the
 * tablet in and idle the main looper so the plug is handled before a screen is built. They then
 * read commands back from the connection that UsbDataManager holds, and use refuse() to turn later
 * answers into failures.
 */
package usb;

import static ble.pen.PenBleControllerTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.selnolin.hwugscreen.R;
import com.selnolin.hwugscreen.view.activity.BLEAboutActivity;
import com.selnolin.hwugscreen.view.activity.ConnectActivity;
import com.selnolin.hwugscreen.view.activity.MainActivity;
import com.selnolin.hwugscreen.view.activity.ScreenFourActivity;
import com.selnolin.hwugscreen.view.fragment.ConnectFragment;
import com.selnolin.hwugscreen.view.fragment.MainToolFragment;
import com.selnolin.hwugscreen.view.fragment.ScreenFourFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import device.TabletManager;
import device.TabletService;
import standin.PenStandIn;
import standin.UsbTabletStandIn;
import usbdata.UsbDataManager;

/** The screens' commands reach the tablet and its answers reach the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UsbScreensTest {

    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Both are shared instances, so without this a connection from one test would carry into
        // the next.
        TabletManager.getInstance().detach();
        TabletService.getInstance().disconnect();
    }

    /** The first five bytes of the next command the tablet received. */
    static byte[] command() throws Exception {
        // Only the first five bytes are compared; a call whose result is unused, as before each
        // test's first click, discards earlier commands.
        return Arrays.copyOf(UsbTabletStandIn.commands(UsbDataManager.getInstance().packet.connection), 5);
    }

    static void refuse() {
        // The refusal outlasts one command: both clicks after a single refuse() below report
        // failure.
        UsbTabletStandIn.refuse(UsbDataManager.getInstance().packet.connection);
    }

    /** Clicks and waits for the toast the answer gives (commands may answer on another thread). */
    String clickForToast(Activity screen, int id) throws InterruptedException {
        // Compared by reference with ==, so the loop waits for a new latest-toast object.
        String before = ShadowToast.getTextOfLatestToast();
        screen.findViewById(id).performClick();
        // Each round idles the main looper so that a toast posted from another thread gets shown;
        // after about five seconds the latest toast is returned even if it has not changed.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void connectScreenFollowsPermissionAndPlug() {
        // The outcome rests on the permission answers below: a refusal leaves the service offline,
        // and a grant hides the connect card.
        UsbTabletStandIn.attach(app, false);
        ShadowLooper.idleMainLooper();
        ActivityController<ConnectActivity> connect = Robolectric.buildActivity(ConnectActivity.class).setup();
        ConnectActivity screen = connect.get();
        ConnectFragment fragment = (ConnectFragment) screen.getFragmentManager().findFragmentById(R.id.fragment_container);
        UsbTabletStandIn.answerPermission(app, false);
        ShadowLooper.idleMainLooper();
        assertFalse(TabletService.getInstance().isConnected());
        assertEquals(View.GONE, fragment.binding.cardButton.getVisibility());

        UsbTabletStandIn.answerPermission(app, true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, fragment.binding.connectCardView.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.cardButton.getVisibility());
        fragment.binding.nextStepButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The main tool closes on the unplug; the connect screen, in front again, is offline.
        connect.pause().stop();
        // The connect screen is stopped first, so the main tool is the one in front when the
        // unplug arrives.
        MainActivity tool = Robolectric.buildActivity(MainActivity.class).setup().get();
        UsbTabletStandIn.detach(app);
        ShadowLooper.idleMainLooper();
        assertTrue(tool.isFinishing());
        // The connect screen is restarted and the looper idled before its offline state is
        // checked.
        connect.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, fragment.binding.connectCardView.getVisibility());
        assertEquals(screen.getString(R.string.connect), fragment.binding.connectTypeButton.getText().toString());
        // Next step now takes the Bluetooth route: it connects the pen and opens the BLE screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PenStandIn.attach(screen);
        fragment.binding.nextStepButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BLEAboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The looper is idled after the plug and after the click, so both are handled before the
        // card button is checked.
        UsbTabletStandIn.attach(app, true);
        ShadowLooper.idleMainLooper();
        fragment.binding.connectTypeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, fragment.binding.cardButton.getVisibility());
    }

    @Test
    public void mainToolSendsModesAndRotationsAndClosesOnUnplug() throws Exception {
        UsbTabletStandIn.attach(app, true);
        ShadowLooper.idleMainLooper();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The link span and the blue colour span must start at the same character, so the link is
        // drawn in the app's blue.
        Spanned help = (Spanned) ((TextView) screen.findViewById(R.id.tv_start_help)).getText();
        URLSpan link = help.getSpans(0, help.length(), URLSpan.class)[0];
        ForegroundColorSpan blue = help.getSpans(0, help.length(), ForegroundColorSpan.class)[0];
        assertEquals(screen.getColor(R.color.colorBlue), blue.getForegroundColor());
        assertEquals(help.getSpanStart(link), help.getSpanStart(blue));
        // Discards what the tablet received while the screen opened, so each later command() reads
        // the bytes of the click just made.
        command();
        // Each click is checked by its toast and then by its bytes. Landscape sends 0x21 ending in
        // 0, and the first two rotate buttons send 0x20 ending in 4 and in 1.
        assertEquals(screen.getString(R.string.close_cmd_success), clickForToast(screen, R.id.btn_landscape));
        assertArrayEquals(bytes(2, 0xB2, 0x21, 1, 0), command());
        assertEquals(screen.getString(R.string.open_device_success), clickForToast(screen, R.id.btn_rotate_01));
        assertArrayEquals(bytes(2, 0xB2, 0x20, 1, 4), command());
        assertEquals(screen.getString(R.string.open_device_success), clickForToast(screen, R.id.btn_rotate_02));
        assertArrayEquals(bytes(2, 0xB2, 0x20, 1, 1), command());
        // From here both the mode button and the rotate button show failure, each with its own
        // string.
        refuse();
        assertEquals(screen.getString(R.string.open_cmd_fail), clickForToast(screen, R.id.btn_standard));
        assertEquals(screen.getString(R.string.open_device_fail), clickForToast(screen, R.id.btn_rotate_03));

        // The unplug finishes the tool only once the looper delivers it.
        UsbTabletStandIn.detach(app);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mainToolKeepsItsPresenterAcrossRotation() throws Exception {
        UsbTabletStandIn.attach(app, true);
        ShadowLooper.idleMainLooper();
        ActivityController<MainActivity> tool = Robolectric.buildActivity(MainActivity.class).setup();
        // The tablet is online before recreate, so the click afterwards, on the new instance from
        // tool.get(), shows the recreated screen still reaches it.
        assertTrue(TabletManager.getInstance().isOnline());
        tool.recreate();
        command();
        assertEquals(app.getString(R.string.open_device_success), clickForToast(tool.get(), R.id.btn_rotate_01));
        assertArrayEquals(bytes(2, 0xB2, 0x20, 1, 4), command());
    }

    @Test
    public void rotateThatCannotBeSentShowsFailure() throws Exception {
        // No tablet is attached in this test, so the rotate command cannot go out.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(screen.getString(R.string.open_device_fail), clickForToast(screen, R.id.btn_rotate_02));
    }

    @Test
    public void resultsArrivingAfterToolScreensCloseDoNotCrash() {
        ActivityController<ScreenFourActivity> four = Robolectric.buildActivity(ScreenFourActivity.class).setup();
        ActivityController<MainActivity> tool = Robolectric.buildActivity(MainActivity.class).setup();
        ((ScreenFourFragment) four.get().getFragmentManager().findFragmentById(R.id.fragment_container)).onOpenResult(true);
        ((MainToolFragment) tool.get().getFragmentManager().findFragmentById(R.id.fragment_container)).onResult(true);
        // Results reach both fragments before the screens are destroyed, but the looper runs only
        // afterwards, so any toast is shown after the screens are gone.
        four.pause().stop().destroy();
        tool.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // Screen four's toast uses the application; the closed main tool shows none.
        assertEquals(app.getString(R.string.open_device_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenFourTilesSendTheirCommands() throws Exception {
        UsbTabletStandIn.attach(app, true);
        ShadowLooper.idleMainLooper();
        ScreenFourActivity screen = Robolectric.buildActivity(ScreenFourActivity.class).setup().get();
        // Tile 03 sends 0x20 ending in 3.
        command();
        assertEquals(screen.getString(R.string.open_device_success), clickForToast(screen, R.id.relative_screen_03));
        assertArrayEquals(bytes(2, 0xB2, 0x20, 1, 3), command());
        refuse();
        assertEquals(screen.getString(R.string.open_device_fail), clickForToast(screen, R.id.relative_screen_04));
    }
}
