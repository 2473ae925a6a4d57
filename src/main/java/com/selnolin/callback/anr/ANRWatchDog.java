/*
 * A daemon thread that shares tickPending with the main thread. The loop sets the flag and posts
 * ticker, and ticker clears it, so a flag still set after sleeping timeoutMs means the tick never
 * ran. reported limits each stall to one ANRError, because only the main thread's next tick clears
 * it. The loop ends when its sleep is interrupted.
 */
package com.selnolin.callback.anr;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a tick to the main thread every interval; a tick still pending after the interval is
 * reported once as an ANRError.
 */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    public interface InterruptedListener {
        void onInterrupted(InterruptedException exception);
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final int timeoutMs;
    public volatile ANRListener anrListener;
    public volatile InterruptedListener interruptedListener;
    public volatile boolean tickPending;
    public volatile boolean reported;

    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tickPending = false;
            reported = false;
        }
    };

    public ANRWatchDog(int timeoutMs) {
        super("ANR-WatchDog");
        this.timeoutMs = timeoutMs;
        setDaemon(true);
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        anrListener = listener;
        return this;
    }

    public ANRWatchDog setInterruptedListener(InterruptedListener listener) {
        interruptedListener = listener;
        return this;
    }

    @Override
    public void run() {
        // Loops until sleep throws: an interrupt that lands elsewhere stays set and ends the next sleep.
        while (true) {
            // A new tick is posted only after the previous one ran, so a stalled queue holds at
            // most one ticker.
            if (!tickPending) {
                tickPending = true;
                mainHandler.post(ticker);
            }
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                InterruptedListener listener = interruptedListener;
                if (listener != null) {
                    listener.onInterrupted(e);
                }
                return;
            }
            ANRListener listener = anrListener;
            // With timeoutMs 5000 and the main thread blocked from 0 to 12 s, a report comes at 5
            // s but none at 10 s because reported is set; the tick runs at 12 s and clears both
            // flags.
            if (tickPending && !reported && listener != null) {
                reported = true;
                listener.onAppNotResponding(new ANRError(Looper.getMainLooper().getThread()));
            }
        }
    }
}
