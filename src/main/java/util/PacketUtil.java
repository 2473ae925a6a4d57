package util;

/**
 * One line describing a packet: its length and bytes.
 */
public final class PacketUtil {

    public static String format(byte[] packet) {
        if (packet == null) {
            return "packet null";
        }
        return "packet[" + packet.length + "] " + DeviceDataUtil.formatData(packet);
    }
}
