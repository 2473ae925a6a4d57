package permissions;

import android.app.Activity;
import android.util.SparseArray;

import java.util.List;

import activity.PermissionRequester;

/**
 * The default steps of a request. onDenied asks the system; the activity hands the system's answer
 * to onRequestPermissionsResult, which passes it through the request's callback to its listener.
 */
public final class PermissionCallbacks {
   public static final SparseArray<Object[]> pending = new SparseArray<>();

   public static void onGranted(PermissionCallback callback, Activity activity, PermissionListener listener, List<String> grantedPermissions, boolean allGranted) {
      if(listener != null) listener.onGranted(grantedPermissions, allGranted);
   }

   public static void onAllGranted(PermissionCallback callback, Activity activity, PermissionListener listener, List<String> grantedPermissions, boolean allGranted) {
      if(listener != null) listener.onGranted(grantedPermissions, allGranted);
   }

   public static void onDenied(PermissionCallback callback, Activity activity, PermissionListener listener, List<String> deniedPermissions) {
      int requestCode = PermissionUtils.randomRequestCode();
      synchronized(pending) {
         pending.put(requestCode, new Object[]{callback, listener, deniedPermissions});
      }
      PermissionRequester.requestPermissions(activity, deniedPermissions.toArray(new String[0]), requestCode);
   }

   /**
    * Call from Activity.onRequestPermissionsResult. Returns false for a request code this class did
    * not send.
    */
   public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
      Object[] request;
      synchronized(pending) {
         request = pending.get(requestCode);
         pending.remove(requestCode);
      }
      if(request == null) return false;
      PermissionCallback callback = (PermissionCallback)request[0];
      PermissionListener listener = (PermissionListener)request[1];
      List<String> granted = PermissionUtils.getGrantedPermissions(permissions, grantResults);
      // A cancelled request, or one made while another is open, comes back with empty arrays: all it asked for is denied.
      List<String> denied = grantResults.length == 0 ? (List<String>)request[2] : PermissionUtils.getDeniedPermissions(permissions, grantResults);
      if(denied.isEmpty()) {
         callback.onAllGranted(activity, listener, granted, true);
         return true;
      }
      if(!granted.isEmpty()) callback.onGranted(activity, listener, granted, false);
      if(listener != null) listener.onDenied(denied, PermissionUtils.anyPermanentlyDenied(activity, denied));
      return true;
   }
}
