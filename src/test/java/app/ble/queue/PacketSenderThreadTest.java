/*
 * Checks PacketSenderThread with a listener that records each packet's first byte. One packet is
 * queued before start and more after it; clearQueue runs between rounds, and terminate must end
 * the thread.
 */
package app.ble.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Packets reach the listener in order; clearQueue restarts; terminate stops. */
public class PacketSenderThreadTest {

    /**
     * The listener adds from the sender thread, so additions lock this list.
     */
    final List<Integer> received = new ArrayList<>();

    final PacketListener listener = packet -> {
        synchronized (received) {
            received.add((int) packet[0]);
        }
    };

    /**
     * Polls about 5 s at most and never fails by itself; a short list is caught by the later
     * assertEquals.
     */
    void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && received.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void deliversInOrderAndRestartsAfterClear() throws Exception {
        PacketSenderThread thread = new PacketSenderThread(listener);
        // Queued before start, so packets sent before the thread runs must still be delivered.
        thread.enqueue(new byte[]{1});
        thread.start();
        thread.enqueue(new byte[]{2});
        thread.enqueue(new byte[]{3});
        waitFor(3);
        // Called only after all three arrived, so nothing pending is lost; packet 4 arriving shows
        // the thread keeps working after a clear.
        thread.clearQueue();
        thread.enqueue(new byte[]{4});
        waitFor(4);
        assertEquals(Arrays.asList(1, 2, 3, 4), received);
        thread.terminate();
        // join is bounded so a thread that ignores terminate fails isAlive instead of hanging the
        // test.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
