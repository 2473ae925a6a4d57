package util;

/**
 * Turns the tablet's report bytes into numbers and text.
 */
public final class DeviceDataUtil {

    /**
     * Little-endian value of the first eight bytes (fewer if the array is shorter).
     */
    public static long toLong(byte[] data) {
        long value = 0;
        for (int i = Math.min(data.length, 8) - 1; i >= 0; i--) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * Upper-case hex of every byte, separated by spaces.
     */
    public static String formatData(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(toText(b));
        }
        return sb.toString();
    }

    /**
     * Two upper-case hex digits.
     */
    public static String toText(byte b) {
        return String.format("%02X", b & 0xFF);
    }
}
