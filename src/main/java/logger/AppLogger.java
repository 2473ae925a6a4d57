package logger;

import android.util.Log;

import callback.UsbCallback;

/**
 * Log output of the USB parts. Debug text reaches a UsbCallback only while UsbTaskBase.debug is set.
 */
public final class AppLogger {

    public static final String TAG = "UsbTablet";

    public static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void debug(String message) {
        if (UsbTaskBase.debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public void debugWithCallback(String message, UsbCallback callback) {
        debug(message);
        if (UsbTaskBase.debug && callback != null) {
            callback.showMessage(message);
        }
    }
}
