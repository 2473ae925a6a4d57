/*
 * Gathers Bluetooth UUID constants for GATT services, characteristics and one descriptor, plus one
 * callback that receives an int connection type. Interface fields are implicitly public static
 * final, so implementers and any other code read them directly without an instance.
 */
package ble;

import java.util.UUID;

public interface BleStatusListener {
    /**
     * Ids of the form 0000xxxx-0000-1000-8000-00805f9b34fb are 16-bit values placed in the
     * Bluetooth base UUID; several names here hold equal values, such as ffe0Service,
     * ffe0ServiceAlt, wrapperUuid and BleConstants_UUID_SERVICE, and UUID.equals compares by
     * value, so any of them matches the same service.
     */
    UUID ffe0Service = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * 00002902 is the standard Client Characteristic Configuration Descriptor, the descriptor
     * written to turn notifications or indications on for a characteristic.
     */
    UUID cccdDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    UUID wrapperUuid3 = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    UUID wrapperUuid2 = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    UUID ffe0ServiceAlt = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    UUID ffe1Characteristic = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    UUID uuid2Alt = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    UUID fff0Service = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    UUID fff1Characteristic = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    UUID fff2Characteristic = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    UUID wrapperUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    UUID uuid2 = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    UUID uuid3 = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    UUID uuid1 = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    UUID BleConstants_UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    UUID BleConstants_UUID_READ_CHAR = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    UUID BleConstants_UUID_WRITE_CHAR = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    UUID BleConstants_UUID_UPDATE_CHAR = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    /**
     * The entries from here on are full 128-bit UUIDs rather than short ids placed in the base
     * UUID.
     */
    UUID NORDIC_UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    UUID NORDIC_UART_TX_CHAR = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    UUID NORDIC_UART_RX_CHAR = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    UUID SMART_WATCH_SERVICE_V6 = UUID.fromString("69400001-b5a3-f393-e0a9-e50e24dcca9e");
    UUID SMART_WATCH_SERVICE_W6 = UUID.fromString("69400003-b5a3-f393-e0a9-e50e24dcca99");
    UUID SMART_WATCH_SERVICE_X6 = UUID.fromString("69400002-b5a3-f393-e0a9-e50e24dcca99");

    void onConnectTypeChanged(int type);
}
