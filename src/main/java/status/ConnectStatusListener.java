package status;

/**
 * Receives the connect status that the USB reader reports for a supported tablet.
 */
public interface ConnectStatusListener {

    void setConnectState(int connectStatus);
}
