package config;

/**
 * True while UsbDataManager holds an open data channel to the tablet.
 */
public final class UsbConfig {

    public static volatile boolean initialized = false;
}
