package log;

import android.util.Log;

/**
 * The app's log, written to logcat under one tag.
 */
public final class AppLog {

    public static final String TAG = "HwUgScreen";

    public static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
