package ble.pen;

import ble.BleStatusListener;

public interface PenCallback extends BleStatusListener {

    void onLogString(String info);

    /**
     * Receives event 12 and state 1 when a coordinate range is applied.
     */
    void sendPenCommand(int command, int maxX, int maxY, int state, int blePressure);

    void onFormattedData(String formatData);

    /**
     * A position report: button state, x, y and pressure.
     */
    void onPointData(byte button, int x, int y, short pressure);
}
