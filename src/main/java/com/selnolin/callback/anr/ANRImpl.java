/*
 * Listens for watchdog ANR reports and interruptions; an ANR only refreshes the error's stack
 * trace, and an interruption is ignored.
 */
package com.selnolin.callback.anr;

import androidx.annotation.Keep;

@Keep
public class ANRImpl implements ANRWatchDog.ANRListener, ANRWatchDog.InterruptedListener {
    @Override
    public void onAppNotResponding(ANRError error) {
        error.fillInStackTrace();
    }

    @Override
    public void onInterrupted(InterruptedException exception) {

    }
}
