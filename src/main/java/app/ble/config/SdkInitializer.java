/*
 * Initializes the BleManager singleton with the application, then applies logging, reconnect,
 * connect-timeout and operation-timeout settings to it.
 */
package app.ble.config;

import android.app.Application;

import app.ble.BleManager;

public class SdkInitializer {
    public static void init(Application app) {
        BleManager.getInstance().init(app);
        BleManager.getInstance().enableLog(false)
                 .setReconnectCount(1, 3000L)
                .setConnectTimeout(5000L)
                 .setOperateTimeout(10000);
        
    }
    
    
}
