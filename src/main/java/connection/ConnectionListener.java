package connection;

/**
 * Told by BluetoothReceiver when a Bluetooth device connects (true) or disconnects (false).
 */
public interface ConnectionListener {

    void onConnectionChanged(boolean connected);
}
