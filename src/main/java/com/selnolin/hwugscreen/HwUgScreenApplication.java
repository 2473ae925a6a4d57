package com.selnolin.hwugscreen;

import android.app.Application;

import com.selnolin.callback.anr.ANRImpl;
import com.selnolin.callback.anr.ANRWatchDog;

import app.ble.config.SdkInitializer;
import component.AppComponent;
import component.AppComponentBuilder;
import device.UsbDeviceStarter;

/**
 * Starts what nothing else starts: the BLE SDK, the USB device receiver and the ANR watch; holds
 * the app component the screens' components depend on.
 */
public class HwUgScreenApplication extends Application {

    /**
     * A main thread blocked this long counts as not responding (Android's own threshold).
     */
    public static final int ANR_TIMEOUT_MS = 5000;

    public static HwUgScreenApplication instance;

    public AppComponent appComponent;
    public ANRWatchDog anrWatchDog;

    public static HwUgScreenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = AppComponentBuilder.builder().build();
        SdkInitializer.init(this);
        UsbDeviceStarter.start(this);
        ANRImpl anr = new ANRImpl();
        anrWatchDog = new ANRWatchDog(ANR_TIMEOUT_MS).setANRListener(anr).setInterruptedListener(anr);
        anrWatchDog.start();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
