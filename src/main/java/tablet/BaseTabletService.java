/*
 * Adapts the tablet API onto the GalviRioManager calls it extends, renaming callbacks: onMessage
 * becomes log, onStatus becomes onInfo, onProgress becomes onResult. connect stores its adapter in
 * connectAdapter before handing it on. addListener puts the listener in a weak set and registers
 * the one shared listenerAdapter, which sends each report to a copy of that set.
 */
package tablet;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import usb2.CommandCallback;
import usb2.GalviRioManager;
import usb2.PenCallback;

/**
 * TabletService's names over GalviRioManager. The receiver holds PenCallbacks weakly, so the
 * adapters made here are kept strongly: the connect adapter until the next connect, and one
 * listener adapter that hands each report to every listener added, held weakly.
 */
public abstract class BaseTabletService extends GalviRioManager {

    public PenCallback connectAdapter;

    /**
     * Weak keys let a listener drop out once nothing else references it. Adding the same listener
     * twice leaves one entry.
     */
    public final Set<TabletCallback> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * Built once per service, so every addListener call registers the same adapter object.
     */
    public final PenCallback listenerAdapter = adapt(new TabletCallback() {
        @Override
        public void onError(Exception exception) {
            for (TabletCallback l : listeners()) l.onError(exception);
        }

        @Override
        public void onInfo(String info) {
            for (TabletCallback l : listeners()) l.onInfo(info);
        }

        @Override
        public void log(String message) {
            for (TabletCallback l : listeners()) l.log(message);
        }

        @Override
        public void onResult(int code) {
            for (TabletCallback l : listeners()) l.onResult(code);
        }
    });

    /**
     * Copies the set so that listeners added or collected during a dispatch loop cannot disturb
     * the iteration.
     */
    public List<TabletCallback> listeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * A null callback gives a null adapter. For example, onProgress(42) reaches
     * callback.onResult(42), and onStatus("x") reaches callback.onInfo("x").
     */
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

    /**
     * A null callback stores null here and passes null on to connect.
     */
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

    public void addListener(TabletCallback listener) {
        listeners.add(listener);
        registerCallback(listenerAdapter);
    }
}
