/*
 * Provides a static noop method whose empty body means calling it has no effect.
 */
package ble;

public class BleSdkInitializer {
    public static void noop() {
    }
}
