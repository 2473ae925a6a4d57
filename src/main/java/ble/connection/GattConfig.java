/*
 * Holds one mutable global flag, enabled, which starts as true.
 */
package ble.connection;

public class GattConfig {
    public static boolean enabled = true;
}
