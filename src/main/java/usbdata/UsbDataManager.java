/*
 * Keeps one shared data channel to the tablet and turns hex command strings into bulk OUT
 * transfers. start stores the UsbDataPacket and callback, sets UsbConfig.initialized and writes
 * the start command. rotate and setEnabled build a command from a protocol prefix and pass it to
 * send, which reports on the callback it was given. stop releases the channel and reports on the
 * callback stored by start. start, stop and write lock the one instance, so a write cannot overlap
 * the clearing of packet.
 */
package usbdata;

import ble.pen.PenProtocolConstants;
import config.UsbConfig;

/**
 * Holds the data channel and writes the tablet's commands to its OUT endpoint. The packets use
 * the pen protocol's prefixes: start 02 B0 04, rotate 02 B2 20 01 0d, screen 02 B2 21 01 0e.
 */
public final class UsbDataManager {

    public static final UsbDataManager INSTANCE = new UsbDataManager();

    public static UsbDataManager getInstance() {
        return INSTANCE;
    }

    public final PenProtocolConstants protocol = new PenProtocolConstants();

    public UsbDataPacket packet;

    public UsbDataCallback callback;

    /**
     * The packet's connection and endpoint must already be set, because write uses them at once;
     * callback then gets 200 and either 0 or onError.
     */
    public synchronized void start(UsbDataPacket packet, UsbDataCallback callback) {
        this.packet = packet;
        this.callback = callback;
        UsbConfig.initialized = true;
        callback.onData(200);
        if (write(protocol.INIT_COMMAND_G)) {
            callback.onData(0);
        } else {
            callback.onError("start command failed");
        }
    }

    public synchronized void stop() {
        if (packet == null) {
            return;
        }
        // The interface is released before the connection is closed; clearing packet then makes
        // send report "tablet not connected" and write return false.
        packet.connection.releaseInterface(packet.usbInterface);
        packet.connection.close();
        packet = null;
        UsbConfig.initialized = false;
        callback.onData(-200);
    }

    /**
     * The direction goes after a literal "0", so direction 3 gives the prefix followed by "03".
     */
    public void rotate(int direction, UsbDataCallback callback) {
        send(protocol.DEGREE_COMMAND_PREFIX + "0" + direction, callback);
    }

    public void setEnabled(boolean enabled, UsbDataCallback callback) {
        send(protocol.SCREEN_COMMAND_PREFIX + (enabled ? "01" : "00"), callback);
    }

    /**
     * Reports only to the callback passed in: onError without a channel, otherwise onMessage with
     * the hex, then onResult 0 if the whole buffer went out, else -1.
     */
    public void send(String hex, UsbDataCallback callback) {
        if (packet == null) {
            callback.onError("tablet not connected");
            return;
        }
        callback.onMessage("send " + hex);
        callback.onResult(write(hex) ? 0 : -1);
    }

    /**
     * Writes the hex command, zero-padded to the endpoint's packet size; true if the tablet took it.
     */
    public synchronized boolean write(String hex) {
        if (packet == null) {
            return false;
        }
        // Short commands are zero-padded to the endpoint's packet size: with a 64-byte endpoint,
        // six hex characters fill 3 bytes, 61 stay zero and 64 are sent.
        byte[] bytes = new byte[Math.max(packet.endpoint.getMaxPacketSize(), hex.length() / 2)];
        // Two characters make one byte, so a trailing odd character is ignored and a non-hex pair
        // throws NumberFormatException.
        for (int i = 0; i < hex.length() / 2; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Waits at most 1000 ms; a partial or negative transfer count counts as refused.
        return packet.connection.bulkTransfer(packet.endpoint, bytes, bytes.length, 1000) == bytes.length;
    }
}
