package request;

import app.ble.callback.BleDataCallback;

public class SearchRequest {
    private ConnectionContext connectionContext;
    private BleDataCallback callback;
    private long timeout;

    public ConnectionContext getConnectionContext() {
        return connectionContext;
    }

    public void setConnectionContext(ConnectionContext connectionContext) {
        this.connectionContext = connectionContext;
    }

    public BleDataCallback getCallback() {
        return callback;
    }

    public void setCallback(BleDataCallback callback) {
        this.callback = callback;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
