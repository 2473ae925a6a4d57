/*
 * Shared, mutable static defaults: a timeout in milliseconds, and a volatile flag whose writes are
 * visible to other threads.
 */
package app.ble.config;

public class ConnectionDefaults {
    public static long timeoutMs = 15_000L;
    public static volatile boolean bluetoothTurningOff = false;
}
