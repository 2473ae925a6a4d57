package app.util;

/**
 * Hex text and byte conversions, upper case.
 */
public final class HexUtils {

    public static String byteToHex(byte b) {
        return String.format("%02X", b & 0xff);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    /**
     * Little endian: byte 0 is the lowest 8 bits; bytes past the eighth are left out.
     */
    public static long toLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < Math.min(8, bytes.length); i++) {
            value |= (bytes[i] & 0xffL) << (8 * i);
        }
        return value;
    }

    /**
     * Each string holds one byte as two hex digits, e.g. {"02", "B8"}.
     */
    public static byte[] hexStringsToBytes(String[] hex) {
        byte[] bytes = new byte[hex.length];
        for (int i = 0; i < hex.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex[i], 16);
        }
        return bytes;
    }
}
