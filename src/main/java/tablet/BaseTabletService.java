package tablet;

import android.content.Context;

import usb2.CommandCallback;
import usb2.GalviRioManager;
import usb2.PenCallback;

/**
 * TabletService's names over GalviRioManager. The receiver holds PenCallbacks weakly, so the
 * adapters made here are kept strongly until the next connect or addListener.
 */
public abstract class BaseTabletService extends GalviRioManager {

    public PenCallback connectAdapter;

    public PenCallback listenerAdapter;

    public static PenCallback adapt(final TabletCallback callback) {
        return callback == null ? null : new PenCallback() {
            @Override
            public void onError(Exception exception) {
                callback.onError(exception);
            }

            @Override
            public void onMessage(String message) {
                callback.log(message);
            }

            @Override
            public void onStatus(String status) {
                callback.onInfo(status);
            }

            @Override
            public void onProgress(int progress) {
                callback.onResult(progress);
            }
        };
    }

    public void connect(Context appContext, TabletCallback callback) {
        connectAdapter = adapt(callback);
        connect(appContext, connectAdapter);
    }

    public boolean isConnected() {
        return isReady();
    }

    public void configure(boolean open, CommandCallback listener) {
        setEnabled(open, listener);
    }

    public void sendCommand(int command, CommandCallback listener) {
        rotate(command, listener);
    }

    public void addListener(TabletCallback l) {
        listenerAdapter = adapt(l);
        registerCallback(listenerAdapter);
    }
}
