/*
 * Two-digit upper-case hex per byte, joined by single spaces; a null array gives the text "null"
 * and an empty array gives an empty string.
 */
package app.util;

/**
 * Bytes as readable hex for logs, e.g. "02 B2 20".
 */
public final class BytesFormatter {

    public static String format(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HexUtils.byteToHex(b));
        }
        return sb.toString();
    }
}
