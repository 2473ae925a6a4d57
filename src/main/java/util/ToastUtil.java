package util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    /**
     * A null context (a detached screen) shows nothing.
     */
    public static void show(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
