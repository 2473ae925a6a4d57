/*
 * Receives state changes, progress percentages and errors of a caller-chosen type.
 */
package app.ble.config;

public interface StatusCallback {
    void onStateChanged(int state);
    void onProgress(int percent);
    <ErrorMsg> void onError(ErrorMsg msg);
}
