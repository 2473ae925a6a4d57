/*
 * Builds and runs a permission check. create wraps a Context, permission or addPermissionList
 * collect names, and request validates them and reports the outcome through a PermissionCallback.
 * request first finds the Activity behind the context and runs PermissionChecker's activity and
 * argument checks. It adds storage, location, target SDK and manifest checks only in debuggable
 * builds, rewrites deprecated permissions, then calls onAllGranted or onDenied. Every request
 * shares static state: the lazily built default callback, the cached debuggable flag and
 * fromSettings. start and startForResult open the screen that PermissionIntents builds for a list.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.hjq.permissions.PermissionChecker;

import java.util.List;

public final class PermissionRequest {
   /**
    * Null until the first isDebuggable call; after that, the flag of whichever context came first
    * is returned for every later call, whatever context is passed.
    */
   public static Boolean isDebuggableCache;
   public static boolean fromSettings = false;
   public final Context context;
   public PermissionCallback mCallback;
   public List<String> permissions;
   public static PermissionCallback defaultCallback;

   /**
    * Built once and then reused; each method passes the callback itself and its own arguments on
    * to the matching PermissionCallbacks static method.
    */
   public static PermissionCallback getDefaultCallback() {
      if(defaultCallback == null)
         defaultCallback = new PermissionCallback() {
            @Override
            public void onGranted(Activity activity, PermissionListener listener, List<String> grantedPermissions, boolean allGranted) {
               PermissionCallbacks.onGranted(this, activity, listener, grantedPermissions, allGranted);
            }

            @Override
            public void onDenied(Activity activity, PermissionListener listener, List<String> deniedPermissions) {
               PermissionCallbacks.onDenied(this, activity, listener, deniedPermissions);
            }

            @Override
            public void onAllGranted(Activity activity, PermissionListener listener, List<String> grantedPermissions, boolean allGranted) {
               PermissionCallbacks.onAllGranted(this, activity, listener, grantedPermissions, allGranted);
            }
         };
      return defaultCallback;
   }

   /**
    * 判断上下文是否是 Debug 模式
    */
   public static boolean isDebuggable(Context context) {
      if(isDebuggableCache != null) return isDebuggableCache;
      isDebuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
      return isDebuggableCache;
   }

   public static boolean isFromSettings() {
      return fromSettings;
   }

   public static PermissionRequest create(Context context) {
      return new PermissionRequest(context);
   }

   public PermissionRequest(Context context) {
      this.context = context;
   }

   public PermissionRequest permission(String... permissions) {
      List<String> permissionList = PermissionUtils.asArrayList(permissions);
      return this.addPermissionList(permissionList);
   }

   /**
    * The first list is stored as given, not copied, so later additions write into that same list;
    * permission() with no names passes null here, because asArrayList returns null for empty
    * input.
    */
   public PermissionRequest addPermissionList(List<String> permissionList) {
      if(this.permissions == null) this.permissions = permissionList;
      else this.permissions.addAll(permissionList);
      return this;
   }

   public void request(PermissionListener listener) {
      if(this.context == null) return;
      // Without a callback set by the caller, the shared default is used.
      if(this.mCallback == null) {
         this.mCallback = getDefaultCallback();
      }

      boolean debugEnabled = isDebuggable(this.context);
      Activity activity = PermissionUtils.getActivity(this.context);
      if(!PermissionChecker.checkActivityStatus(activity, debugEnabled)) return;
      if(!PermissionChecker.checkPermissionArgument(this.permissions, debugEnabled)) return;
      if(debugEnabled) {
         PermissionChecker.checkStoragePermission(this.context, this.permissions, isFromSettings());
         PermissionChecker.checkLocationPermission(this.permissions);
         PermissionChecker.checkTargetSdkVersion(this.context, this.permissions);
      }
      // Runs in every build, after the debug-only checks and before the manifest check, so
      // checkManifestPermissions and isAllGranted both see the rewritten list.
      PermissionChecker.optimizeDeprecatedPermission(this.permissions);
      if(debugEnabled) {
         PermissionChecker.checkManifestPermissions(this.context, this.permissions);
      }
      // A full grant with a null listener reports nothing, while onDenied is called even when the
      // listener is null.
      if(PermissionUtils.isAllGranted(this.context, this.permissions)) {
         if(listener != null) this.mCallback.onAllGranted(activity, listener, this.permissions, true);
      } else {
         this.mCallback.onDenied(activity, listener, this.permissions);
      }
   }

   public static void start(Activity activity, List<String> requestList) {
      // Uses request code 1025, so the result comes back to the activity under that code.
      startForResult(activity,requestList,1025);
   }

   public static void startForResult(Activity activity, List<String> requestList, int requestCode) {
      activity.startActivityForResult(PermissionIntents.getPermissionIntent(activity,requestList),requestCode);
   }
}
