package com.selnolin.callback;

import androidx.annotation.Keep;

/**
 * <pre>
 *     @description: Wifi connection mode return interface
 * </pre>
 */
@Keep
public interface IHwUgWifiInterface {

    /**
     * Return the battery capacity of the connected device  range % 0-100
     *
     * @param batteryLevel 电池电量
     * @param type 设备类型
     */
    void onGetWiFiBatteryLevel(int batteryLevel, long type);

    /**
     * Return the mode of the connected device, 0-USB, 1-USB dongle, 2-INTERNAL bracket, 3-WIFI (board side, dongle side and INTERNAL all support wifi mode)
     *
     * @param connectType 连接模式
     * @param type 设备类型
     */
    void onGetWiFiConnectType(int connectType, long type);

    /**
     * The content of the returned data: connection mode, point location data, etc、
     * @param x
     * @param y
     * @param pressure
     * @param pointState 笔事件状态值
     * @param type 设备类型
     */
    void onGetWiFiDataReturn(byte type, int x, int y, int pressure, long pointState);

    /***
     * touch or key mode
     * @param target 0 --> board , target = 1 --> pen
     * @param key_one key one
     * @param key_two key two
     * @param type 设备类型
     */
    void onGetWiFiHardKeyBroad(byte target, int key_one, int key_two, long type);

    /**
     * Return the model size information of the connected device
     *
     * @param max_location_x
     * @param max_location_y
     * @param max_pressure_x
     * @param max_tilt_x
     * @param max_wheel_x
     * @param type
     */
    void onGetWiFiScreenMax(int max_location_x, int max_location_y, int max_pressure_x, int max_tilt_x,
                            int max_wheel_x, long type);

    /***
     * onGetWiFiSoftKeyBroad
     * soft mode
     *
     * @param target 主驱动线的通道
     * @param key_one key one
     * @param key_two key two
     * @param type 设备类型
     */
    void onGetWiFiSoftKeyBroad(byte target, int key_one, int key_two, long type);

}
