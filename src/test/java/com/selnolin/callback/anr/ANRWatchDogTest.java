/*
 * Starts an ANRWatchDog with a 50 ms interval while the Robolectric main thread, which is the test
 * thread, is blocked in await. Its tick on the main looper cannot run, so the watchdog reports an
 * ANRError for the main thread. The test then interrupts the watchdog and waits for the
 * interrupted listener.
 */
package com.selnolin.callback.anr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ANRWatchDogTest {

    @Test
    public void blockedMainThreadIsReported() throws Exception {
        // The report arrives on the watchdog's thread, so it is handed over through an
        // AtomicReference and latches.
        AtomicReference<ANRError> reported = new AtomicReference<>();
        CountDownLatch anr = new CountDownLatch(1);
        CountDownLatch interrupted = new CountDownLatch(1);
        ANRImpl impl = new ANRImpl() {
            @Override
            public void onAppNotResponding(ANRError error) {
                super.onAppNotResponding(error);
                reported.set(error);
                anr.countDown();
                // Returns only once the test's interrupt has landed: it lands while the listener runs.
                while (!Thread.currentThread().isInterrupted()) {
                    Thread.onSpinWait();
                }
            }

            @Override
            public void onInterrupted(InterruptedException exception) {
                interrupted.countDown();
            }
        };
        // The setters return the watchdog, so they chain; impl serves as both listeners.
        ANRWatchDog watchDog = new ANRWatchDog(50).setANRListener(impl).setInterruptedListener(impl);
        watchDog.start();

        // The test thread is the main thread and does not run the watch's tick while it waits.
        assertTrue(anr.await(5, TimeUnit.SECONDS));
        // The error must name the main looper's thread and carry a cause.
        assertSame(Looper.getMainLooper().getThread(), reported.get().thread);
        assertNotNull(reported.get().getCause());

        // The listener is still spinning, so this interrupt lands there and lets it return.
        watchDog.interrupt();
        assertTrue(interrupted.await(5, TimeUnit.SECONDS));
    }
}
