package com.selnolin.callback;

import androidx.annotation.Keep;

@Keep
public interface MultiDeviceConnectionCallback {

    // Called once a device has been connected successfully
    void connectSuccessDeviceCallback();

}
