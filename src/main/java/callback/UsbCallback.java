package callback;

/**
 * Receives the USB tablet's connect status, messages, key and pen data and its maximum values.
 */
public interface UsbCallback {

    void onConnectResult(int connectCode);

    void showMessage(String message);

    void onKeyData(byte keyType, int column, int row);

    void onPointData(byte isPen, int x, int y, short pressure);

    void onMaxAttr(int kind, int maxX, int maxY, int mend, int maxPressure);
}
