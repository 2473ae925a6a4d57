/*
 * Registers the actions of the shared UsbDeviceBroadcastReceiver with the given context.
 */
package device;

import android.content.Context;

import androidx.annotation.Keep;
import com.galvirio.usb.base.UsbDeviceBroadcastReceiver;

@Keep
public final class UsbDeviceStarter {

    public static void start(Context context) {
        UsbDeviceBroadcastReceiver.getInstance().registerActions(context);
    }
}
