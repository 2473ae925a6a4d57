package com.selnolin.pentabletinterfacelibrary;

/**
 * Data and state reports of a connected tablet or pen.
 */
public interface ITabletDataCallback {

    void pointDataCallback(byte data, int x, int y, short pressure);

    void pointDataCallback(byte data, int x, int y, int i2, short pressure);

    void pointDataCallback(byte data, int x, int y, int i2, int i3, short pressure);

    void hardKeyDataCallback(byte keyType, int column, int row);

    void softKeyDataCallback(byte keyType, int column, int row);

    void tabletBatteryLevelCallback(String batteryLevel);

    void tabletBatteryLevelCallback(int batteryLevel, int connectType);

    void tabletMaxAttrCallback(int maxX, int maxY, int maxpre, int maxPatten, int maxTiltX);

    void tabletConnectTypeCallback(int connectType);
}
