/*
 * Opens app screens under Robolectric and checks the jobs of the app shell. It covers welcome
 * startup and hand-off, the connect screen's next step for USB and other statuses, the back key on
 * tool screens, ACL broadcasts, per-activity presenter scope and the recursion guard in
 * ScopedProvider. The helpers open an activity, find its fragment in R.id.fragment_container and
 * read the class of the next started activity.
 */
package com.selnolin.hwugscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galvirio.usb.base.UsbDeviceBroadcastReceiver;
import com.selnolin.hwugscreen.view.activity.BLEAboutActivity;
import com.selnolin.hwugscreen.view.activity.ConnectActivity;
import com.selnolin.hwugscreen.view.activity.MainActivity;
import com.selnolin.hwugscreen.view.activity.ScreenFourActivity;
import com.selnolin.hwugscreen.view.activity.WelcomeActivity;
import com.selnolin.hwugscreen.view.componet.LoopPicture;
import com.selnolin.hwugscreen.view.fragment.ConnectFragment;
import com.selnolin.hwugscreen.view.fragment.ScreenFourFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import di.scoped.ScopedProvider;

import standin.PenStandIn;

/**
 * The app shell's jobs, from the launcher or the screen's own activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * setup() runs create, start and resume, so the fragment's view exists on return.
     */
    private static <A extends Activity> A open(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static Object fragment(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Each call takes the next started intent off the queue, so a second call sees the one after.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void welcomeHandsOverToConnectScreenAndFinishes() throws InterruptedException {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // The application started the USB receiver and the ANR watch.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() == UsbDeviceBroadcastReceiver.getInstance()));
        assertTrue(HwUgScreenApplication.getInstance().anrWatchDog.isAlive());
        assertFalse(welcome.isFinishing());
        // The welcome text fades on LoopPicture's timer.
        View title = ((ViewGroup) ((Fragment) fragment(welcome)).getView()).getChildAt(0);
        // Polls up to 200 rounds of 10 ms, running main-looper work, until LoopPicture starts its
        // first animation.
        for (int i = 0; i < 200 && title.getAnimation() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(title instanceof LoopPicture && title.getAnimation() != null);
        // The first fade runs from alpha 0 to 1.
        Animation fade = title.getAnimation();
        Transformation alpha = new Transformation();
        // Start time 0 makes the times below absolute: alpha is 0 at the start offset and 1 once
        // the duration has passed.
        fade.setStartTime(0);
        fade.getTransformation(fade.getStartOffset(), alpha);
        assertEquals(0f, alpha.getAlpha(), 0f);
        fade.getTransformation(fade.getStartOffset() + fade.getDuration(), alpha);
        assertEquals(1f, alpha.getAlpha(), 0f);
        // Three seconds of delayed work run, and the welcome screen starts ConnectActivity and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ConnectActivity.class.getName(), nextStarted(welcome));
        assertTrue(welcome.isFinishing());
        // Closed, the welcome screen's fade timer stops.
        controller.pause().stop().destroy();
        // Destroying the screen must leave LoopPicture.timer null.
        assertNull(((LoopPicture) title).timer);
    }

    @Test
    public void nextStepOpensMainToolOnlyForUsbStatus() {
        // A rotation first: the retained screen keeps its presenter.
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().recreate().get();
        ConnectFragment screen = (ConnectFragment) fragment(connect);
        // Status 2 makes the next-step button open MainActivity.
        screen.presenter.setConnectState(2);
        screen.binding.nextStepButton.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(connect));

        // Any other status scans for the pen, connects the first one found and opens the BLE screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PenStandIn.attach(connect);
        // Status 0 goes the Bluetooth way, ending in BLEAboutActivity once the main looper has
        // run.
        screen.presenter.setConnectState(0);
        screen.binding.nextStepButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLEAboutActivity.class.getName(), nextStarted(connect));
    }

    @Test
    public void backKeyResetsTabletAndClosesToolScreens() {
        for (Class<? extends Activity> type : new Class[]{MainActivity.class, ScreenFourActivity.class}) {
            Activity screen = open(type);
            // Back must be consumed and must finish both MainActivity and ScreenFourActivity.
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void aclBroadcastReachesShownScreen() {
        BLEAboutActivity ble = open(BLEAboutActivity.class);
        // A connected broadcast leaves the BLE screen open; only a disconnected one finishes it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ble.isFinishing());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ble.isFinishing());
    }

    @Test
    public void perActivityPresenterIsOnePerScreen() {
        ScreenFourActivity first = open(ScreenFourActivity.class);
        ScreenFourFragment extra = new ScreenFourFragment();
        // Injecting through the same activity's component gives the same presenter as its
        // fragment.
        first.getComponent().inject(extra);
        assertSame(((ScreenFourFragment) fragment(first)).presenter, extra.presenter);

        ScreenFourFragment other = new ScreenFourFragment();
        open(ScreenFourActivity.class).getComponent().inject(other);
        // Another activity's component gives another presenter.
        assertNotSame(extra.presenter, other.presenter);
    }

    @Test
    public void recursiveScopedGetThrows() {
        AtomicReference<Provider<Object>> scoped = new AtomicReference<>();
        AtomicBoolean recursed = new AtomicBoolean();
        // On its first run the factory calls the same provider again; the flag stops the nested
        // call from going deeper, so the re-entry guard must throw IllegalStateException out of
        // the outer get.
        scoped.set(ScopedProvider.of(() -> {
            if (!recursed.getAndSet(true)) {
                scoped.get().get();
            }
            return new Object();
        }));
        assertThrows(IllegalStateException.class, () -> scoped.get().get());
    }
}
