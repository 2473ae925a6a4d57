/*
 * Holds the command strings that the pen controller sends through sendHexString, two hex
 * characters per byte, along with framing markers that parseFrames compares with
 * HexUtils.byteToHex output. The prefixes are completed by appended hex digits: the screen prefix
 * takes the right index and then the left, and the angle prefixes take one degree byte.
 */
package ble.pen;

/**
 * 基础协议常量类
 */
public class PenProtocolConstants {

    public static final String[] DEFAULT_BYTES = {
            "00", "01", "03", "00", "03",
            "01", "00", "00", "00", "00",
            "00", "00", "00", "01", "00", "00"
    };

    public String SYNC_HEADER = "FAFAA5";

    public String SHORT_SYNC_HEADER = "FAFA";

    public String PROTOCOL_VERSION = "0001";

    public String COMMAND_PREFIX = "03";

    public String ZERO_PADDING = "00000000";

    /**
     * parseFrames compares this value with byteToHex of the next byte, so it must match that
     * helper's letter case.
     */
    public String FRAME_START = "FA";

    public String INIT_COMMAND = "0464010000000000";

    public String INIT_COMMAND_A = "800664000000000000";

    public String INIT_COMMAND_B = "800664000000000000";

    public String INIT_COMMAND_C = "FDFD01F4000000000000";

    public String INIT_COMMAND_D = "FDFD01F5000000000000";

    public String INIT_COMMAND_E = "FDFD01F7ID0000000000";

    public String INIT_COMMAND_F = "FDFD01F9000000000000";

    public String INIT_COMMAND_G = "02B004000000000000";

    /**
     * 电池查询命令
     */
    public String QUERY_BATTERY_COMMAND = "02B80400000000000000";

    /**
     * 屏幕命令前缀
     */
    public String SCREEN_COMMAND_PREFIX = "02b22101";

    /**
     * 角度命令前缀（degree为-1时）
     */
    public String NO_DEGREE_COMMAND_PREFIX = "02b22000";

    /**
     * 角度命令前缀
     */
    public String DEGREE_COMMAND_PREFIX = "02b22001";

}
