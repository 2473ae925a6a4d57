/*
 * Turns the public connect and search calls into request objects and passes them, with close and
 * disconnect, to abstract hooks that a subclass implements. connect and search both build their
 * ConnectionContext through createConnectionInfo. Every entry point is synchronized on the
 * instance, so the calls do not interleave.
 */
package tablet.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

import app.ble.callback.BleDataCallback;
import request.ConnectRequest;
import request.ConnectionContext;
import request.SearchRequest;

public abstract class BleManagerBase {
    public synchronized void close() {
        closeDevice();
    }

    public synchronized void connect(Context context, BluetoothDevice device, ITabletDataCallback callback) {
        ConnectRequest connectModel = new ConnectRequest();
        ConnectionContext devicesInfo = this.createConnectionInfo(context);
        connectModel.setConnectionContext(devicesInfo);
        connectModel.setDevice(device);
        // Connect options are always null on this path, so a subclass's connectDevice receives a
        // request without options.
        connectModel.setConnectOptions(null);
        connectModel.setDataReImpl(callback);
        this.connectDevice(connectModel);
    }

    public synchronized void disconnect() {
        this.disconnectDevice();
    }

    public synchronized void search(Context context, BleDataCallback callback, long timeoutMills) {
        // Runs before the search request is built, so a subclass releases its device state before
        // each new scan starts.
        this.releaseDevice();
        SearchRequest searchModel = new SearchRequest();
        ConnectionContext devicesInfo = this.createConnectionInfo(context);
        searchModel.setConnectionContext(devicesInfo);
        searchModel.setCallback(callback);
        searchModel.setTimeout(timeoutMills);
        this.searchDevice(searchModel);
    }

    /**
     * Returns a new ConnectionContext on each call and does not cache it.
     */
    public final synchronized ConnectionContext createConnectionInfo(Context context) {
        ConnectionContext info = new ConnectionContext();
        info.setContext(context);
        return info;
    }


    public abstract void disconnectDevice();


    public abstract void searchDevice(SearchRequest searchModel);


    public abstract void releaseDevice();

    /**
     * 断连，clearall
     */
    public abstract void closeDevice();


    abstract public void connectDevice(ConnectRequest connectModel);
}
