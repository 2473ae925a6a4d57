package permissions;

import android.app.Activity;

import java.util.List;

/**
 * Steps of a permission request: asking the system (onDenied, with the permissions not all
 * granted) and handing the outcome on to the listener.
 */
public interface PermissionCallback {
   void onGranted(Activity activity, PermissionListener listener, List<String> grantedPermissions, boolean allGranted);

   void onDenied(Activity activity, PermissionListener listener, List<String> deniedPermissions);

   void onAllGranted(Activity activity, PermissionListener listener, List<String> grantedPermissions, boolean allGranted);
}
