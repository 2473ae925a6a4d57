/*
 * Adds per-instance protocol values: parseFrames reads checkTag, and isMaxFlag records that a
 * subtype 2 setup packet was applied.
 */
package ble.pen;

/**
 * 笔数据包协议
 */
public abstract class PenProtocolBase extends PenProtocolConstants {
    public final String startTag = "F2";

    public final byte frameType = 0x03;
    public final byte lengthCode = 0x03;

    public final String checkTag = "06";

    public boolean isMaxFlag = false;
}
