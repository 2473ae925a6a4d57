package app.ble.queue;

/**
 * Receives each packet that PacketSenderThread delivers.
 */
public interface PacketListener {

    void parsePacket(byte[] packet);
}
