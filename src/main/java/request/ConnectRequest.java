package request;

import android.bluetooth.BluetoothDevice;

import com.selnolin.pentabletinterfacelibrary.ITabletDataCallback;

public class ConnectRequest {
    private ConnectionContext connectionContext;
    private BluetoothDevice device;
    /**
     * The autoConnect flag of the GATT connection; null means false.
     */
    private Boolean connectOptions;
    private ITabletDataCallback dataReImpl;

    public ConnectionContext getConnectionContext() {
        return connectionContext;
    }

    public void setConnectionContext(ConnectionContext connectionContext) {
        this.connectionContext = connectionContext;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean getConnectOptions() {
        return connectOptions != null && connectOptions;
    }

    public void setConnectOptions(Boolean connectOptions) {
        this.connectOptions = connectOptions;
    }

    public ITabletDataCallback getDataReImpl() {
        return dataReImpl;
    }

    public void setDataReImpl(ITabletDataCallback dataReImpl) {
        this.dataReImpl = dataReImpl;
    }

    /**
     * A connect needs the device and a context to reach it from.
     */
    public void validate() {
        if (device == null || connectionContext == null || connectionContext.getContext() == null) {
            throw new IllegalStateException("ConnectRequest : device or context is null");
        }
    }
}
