package ble.pen;

import ble.BleStatusListener;

public interface PenCallback extends BleStatusListener {

    void onLogString(String info);

    /**
     * Receives event 12 and state 1 when a coordinate range is applied.
     */
    void sendPenCommand(int command, int maxX, int maxY, int state, int blePressure);

    void onFormattedData(String formatData);
}
