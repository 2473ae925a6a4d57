/*
 * Receives errors, text messages and integer progress from a device command.
 */
package usb2;

import androidx.annotation.Keep;

@Keep
public interface CommandCallback {

    void onError(Exception exception);

    void onMessage(String message);

    void onProgress(int progress);
}
