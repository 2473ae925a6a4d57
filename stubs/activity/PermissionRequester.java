package activity;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for the support library's activity compat permission request: asks the system for the
 * permissions; the result reaches the activity's onRequestPermissionsResult.
 */
public final class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (permission == null || permission.isEmpty()) {
                throw new IllegalArgumentException("Permission request contains an empty permission");
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
