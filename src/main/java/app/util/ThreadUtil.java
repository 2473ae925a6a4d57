/*
 * Hands every caller one Handler bound to the main looper, created lazily on the first
 * synchronized call.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
