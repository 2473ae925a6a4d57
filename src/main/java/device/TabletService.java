/*
 * Singleton facade over BaseTabletService: each override forwards to the superclass unchanged, and
 * reset has an empty body. SingletonHolder builds the one instance when its class is first loaded,
 * which the JVM does once and thread-safely, on the first getInstance call.
 */
package device;

import android.content.Context;

import androidx.annotation.Keep;

import tablet.BaseTabletService;
import usb2.CommandCallback;
import tablet.TabletCallback;

@Keep
public final class TabletService extends BaseTabletService {

    public static TabletService getInstance() {
        return SingletonHolder.get();
    }

    public void reset() {
    }

    @Override
    public synchronized void connect(Context appContext, TabletCallback callback) {
        super.connect(appContext, callback);
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    @Override
    public boolean isConnected() {
        return super.isConnected();
    }

    @Override
    public void configure(boolean open, CommandCallback listener) {
        super.configure(open, listener);
    }

    @Override
    public void sendCommand(int command, CommandCallback listener) {
        super.sendCommand(command, listener);
    }

    @Override
    public void addListener(TabletCallback listener) {
        super.addListener(listener);
    }

    public static class SingletonHolder {
        public static final TabletService INSTANCE = new TabletService();

        public static TabletService get() {
            return INSTANCE;
        }
    }
}
