package logger;

import callback.UsbCallback;

/**
 * Base of the USB tasks: the callback they report to and one debug switch for all of them.
 */
public class UsbTaskBase {

    public static boolean debug = false;

    public UsbCallback listener;

    public void log(String message) {
        AppLogger.getInstance().debugWithCallback(message, listener);
    }
}
