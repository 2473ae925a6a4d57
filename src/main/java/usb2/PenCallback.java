/*
 * Receives errors, messages, status text and progress during a USB device session.
 */
package usb2;

public interface PenCallback {

    void onError(Exception exception);

    void onMessage(String message);

    void onStatus(String status);

    void onProgress(int progress);
}
