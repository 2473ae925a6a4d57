package util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that view updates are posted to.
 */
public final class UiExecutor {

    public static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
