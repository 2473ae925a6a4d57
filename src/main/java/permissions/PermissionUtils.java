/*
 * Static helpers that decide whether permissions are granted or permanently denied across Android
 * versions. isPermissionGranted sends the five special permissions to their own system checks, and
 * on versions older than a permission it answers through an older permission or treats it as
 * granted. isAllGranted and checkPermission build on that check. isPermissionPermanentlyDenied
 * uses the same version mapping and combines a failed check with
 * shouldShowRequestPermissionRationale returning false. The isAndroidN methods compare SDK_INT
 * with API levels 23 to 30. The rest convert request results, unwrap contexts, and reach hidden
 * AssetManager and AppOpsManager methods by reflection.
 */
package permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class PermissionUtils {
   public static int checkPermission(Context context, String permission) {
      return isPermissionGranted(context, permission) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
   }

   /**
    * Math.pow(2, 8) is 256 and nextInt excludes its bound, so codes range from 0 to 255; a new
    * Random is made on each call.
    */
   public static int randomRequestCode() {
      return new Random().nextInt((int)Math.pow(2.0D, 8.0D));
   }

   /**
    * Null or empty lists give false; otherwise the result is true as soon as one entry is among
    * the special permissions.
    */
   public static boolean containsSpecialPermission(List<String> permissions) {
      if(permissions != null && !permissions.isEmpty()) {
         Iterator<String> iterator = permissions.iterator();

         while(iterator.hasNext()) {
            String permission = iterator.next();
            if(isSpecialPermission(permission)) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Exactly these five strings count as special; isPermissionGranted checks each one through its
    * own system call, and isPermissionPermanentlyDenied never reports them.
    */
   public static boolean isSpecialPermission(String permission) {
      return "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission) || "android.permission.REQUEST_INSTALL_PACKAGES".equals(permission) || "android.permission.SYSTEM_ALERT_WINDOW".equals(permission) || "android.permission.NOTIFICATION_SERVICE".equals(permission) || "android.permission.WRITE_SETTINGS".equals(permission);
   }

   /**
    * The arrays are parallel and grantResults sets the length, so permissions must be at least as
    * long.
    */
   public static List<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
      List<String> deniedPermissionList = new ArrayList<>();

      for(int i = 0; i < grantResults.length; ++i) {
         if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
            deniedPermissionList.add(permissions[i]);
         }
      }

      return deniedPermissionList;
   }

   /**
    * Uses the same index pairing and length rule as getDeniedPermissions, keeping the entries
    * whose result is PERMISSION_GRANTED.
    */
   public static List<String> getGrantedPermissions(String[] permissions, int[] grantResults) {
      List<String> grantedPermissionList = new ArrayList<>();

      for(int i = 0; i < grantResults.length; ++i) {
         if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            grantedPermissionList.add(permissions[i]);
         }
      }

      return grantedPermissionList;
   }

   public static List<String> getRequestedPermissions(Context context) {
      try {
         PackageManager pm = context.getPackageManager();
         // Without GET_PERMISSIONS requestedPermissions is not filled in.
         PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
         // Returns null rather than an empty list when requestedPermissions is null or empty,
         // because asArrayList maps both to null; a missing package is logged and also gives null.
         return asArrayList(packageInfo.requestedPermissions);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Follows getBaseContext through ContextWrapper layers until it reaches an Activity; a context
    * that is not a wrapper, such as the application, or a wrapper with no base gives null.
    */
   public static Activity getActivity(Context context) {
      while(!(context instanceof Activity)) {
         if(!(context instanceof ContextWrapper)) {
            return null;
         }

         Context newContext = ((ContextWrapper)context).getBaseContext();
         if(newContext == null) {
            return null;
         }

         context = newContext;
      }

      return (Activity)context;
   }

   /**
    * Below API 23 every permission counts as granted, and a null or empty list gives false, not
    * true. Otherwise the loop stops at the first permission that fails isPermissionGranted.
    * Example: on API 30 with [CAMERA, RECORD_AUDIO] and only CAMERA granted, the second pass
    * returns false.
    */
   public static boolean isAllGranted(Context context, List<String> permissions) {
      if(!isAndroid6()) {
         return true;
      } else if(permissions != null && !permissions.isEmpty()) {
         Iterator<String> iterator = permissions.iterator();

         String permission;
         do {
            if(!iterator.hasNext()) {
               return true;
            }

            permission = iterator.next();
         } while(isPermissionGranted(context, permission));

         return false;
      } else {
         return false;
      }
   }

   public static boolean isPermissionGranted(Context context, String permission) {
      if(!isAndroid6()) {
         return true;
      } else if("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
         return hasStorageManagerAccess(context);
      } else if("android.permission.REQUEST_INSTALL_PACKAGES".equals(permission)) {
         return canInstallPackages(context);
      } else if("android.permission.SYSTEM_ALERT_WINDOW".equals(permission)) {
         return canDrawOverlays(context);
      } else if("android.permission.NOTIFICATION_SERVICE".equals(permission)) {
         return areNotificationsEnabled(context);
      } else if("android.permission.WRITE_SETTINGS".equals(permission)) {
         return canWriteSettings(context);
      } else {
         // Below API 29 these three are answered through older permissions: background location
         // follows fine location, activity recognition follows body sensors, and media location
         // always counts as granted. Example: on API 28, ACCESS_BACKGROUND_LOCATION is true
         // whenever ACCESS_FINE_LOCATION is granted.
         if(!isAndroid10()) {
            if("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
               return context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            }

            if("android.permission.ACTIVITY_RECOGNITION".equals(permission)) {
               return context.checkSelfPermission("android.permission.BODY_SENSORS") == PackageManager.PERMISSION_GRANTED;
            }

            if("android.permission.ACCESS_MEDIA_LOCATION".equals(permission)) {
               return true;
            }
         }

         // Below API 28 ACCEPT_HANDOVER counts as granted; below API 26 ANSWER_PHONE_CALLS does
         // too, and READ_PHONE_NUMBERS follows READ_PHONE_STATE.
         if(!isAndroid9() && "android.permission.ACCEPT_HANDOVER".equals(permission)) {
            return true;
         } else {
            if(!isAndroid8()) {
               if("android.permission.ANSWER_PHONE_CALLS".equals(permission)) {
                  return true;
               }

               if("android.permission.READ_PHONE_NUMBERS".equals(permission)) {
                  return context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
               }
            }

            // Every other name, and the mapped names on newer versions, uses the plain
            // checkSelfPermission result.
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
         }
      }
   }

   public static boolean canInstallPackages(Context context) {
      // Below API 26 installing packages is treated as allowed.
      return isAndroid8()?context.getPackageManager().canRequestPackageInstalls():true;
   }

   public static boolean canDrawOverlays(Context context) {
      return isAndroid6()?Settings.canDrawOverlays(context):true;
   }

   public static boolean canWriteSettings(Context context) {
      return isAndroid6()?Settings.System.canWrite(context):true;
   }

   /**
    * API 24 and up ask NotificationManager directly, and below 23 notifications count as enabled,
    * so only API 23 reaches the app-ops query.
    */
   public static boolean areNotificationsEnabled(Context context) {
      if(isAndroid7()) return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
      else if(!isAndroid6()) return true;
      else {
         AppOpsManager appOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);

         try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are hidden, so they are reached by reflection
            Method method = appOps.getClass().getMethod("checkOpNoThrow",new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field field = appOps.getClass().getDeclaredField("OP_POST_NOTIFICATION");
            int value = ((Integer)field.get(Integer.class)).intValue();
            // Compares the op mode for this app's uid and package with MODE_ALLOWED; any
            // reflection failure is logged and counted as enabled.
            return ((Integer)method.invoke(appOps, new Object[]{Integer.valueOf(value), Integer.valueOf(context.getApplicationInfo().uid), context.getPackageName()})).intValue() == AppOpsManager.MODE_ALLOWED;
         } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            e.printStackTrace();
            return true;
         }
      }
   }

   public static boolean hasStorageManagerAccess(Context context) {
      // From API 30 the all-files-access state decides; earlier, every permission in
      // PermissionConstants.Group.STORAGE must be granted.
      return isAndroid11()?Environment.isExternalStorageManager():isAllGranted(context, asArrayList(PermissionConstants.Group.STORAGE));
   }

   /**
    * Permanently denied means not granted and no rationale to show. Below API 23, and for special
    * permissions, the answer is always false.
    */
   public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
      if(!isAndroid6()) {
         return false;
      } else if(isSpecialPermission(permission)) {
         return false;
      } else if(isAndroid10() && "android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission) && !isPermissionGranted(activity, "android.permission.ACCESS_BACKGROUND_LOCATION") && !isPermissionGranted(activity, "android.permission.ACCESS_FINE_LOCATION")) {
         return !activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
      } else {
         // Older versions reuse the mapping of isPermissionGranted: checks go to the permission
         // each one follows, and names treated as granted are never permanently denied.
         if(!isAndroid10()) {
            if("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
               return !isPermissionGranted(activity, "android.permission.ACCESS_FINE_LOCATION") && !activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
            }

            if("android.permission.ACTIVITY_RECOGNITION".equals(permission)) {
               return !isPermissionGranted(activity, "android.permission.BODY_SENSORS") && !activity.shouldShowRequestPermissionRationale("android.permission.BODY_SENSORS");
            }

            if("android.permission.ACCESS_MEDIA_LOCATION".equals(permission)) {
               return false;
            }
         }

         if(!isAndroid9() && "android.permission.ACCEPT_HANDOVER".equals(permission)) {
            return false;
         } else {
            if(!isAndroid8()) {
               if("android.permission.ANSWER_PHONE_CALLS".equals(permission)) {
                  return false;
               }

               if("android.permission.READ_PHONE_NUMBERS".equals(permission)) {
                  return !isPermissionGranted(activity, "android.permission.READ_PHONE_STATE") && !activity.shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
               }
            }

            return !isPermissionGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
         }
      }
   }

   /**
    * Returns true at the first permanently denied entry and false for an empty list; the list must
    * not be null.
    */
   public static boolean anyPermanentlyDenied(Activity activity, List<String> permissions) {
      Iterator<String> iterator = permissions.iterator();

      String permission;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         permission = iterator.next();
      } while(!isPermissionPermanentlyDenied(activity, permission));

      return true;
   }

   /**
    * Null or zero-length input yields null instead of an empty list, and callers such as
    * getRequestedPermissions pass that null on.
    */
   public static <T> ArrayList<T> asArrayList(T... ts) {
      if(ts != null && ts.length != 0) {
         ArrayList<T> list = new ArrayList<>(ts.length);

         for(int index = 0; index < ts.length; ++index) {
            list.add(ts[index]);
         }

         return list;
      } else {
         return null;
      }
   }

   public static boolean isAndroid6() {
      return Build.VERSION.SDK_INT >= 23;
   }

   public static boolean isAndroid7() {
      return Build.VERSION.SDK_INT >= 24;
   }

   public static boolean isAndroid8() {
      return Build.VERSION.SDK_INT >= 26;
   }

   public static boolean isAndroid9() {
      return Build.VERSION.SDK_INT >= 28;
   }

   public static boolean isAndroid10() {
      return Build.VERSION.SDK_INT >= 29;
   }

   public static boolean isAndroid11() {
      return Build.VERSION.SDK_INT >= 30;
   }

   /**
    * Adds the app's own apk path to its AssetManager through the hidden addOverlayPath and returns
    * the integer that call gives back. If that fails, it returns the position of sourceDir in
    * getApkPaths, counted from one, so 0 means not found or not available. Example: paths [a, b,
    * sourceDir] give 3.
    */
   @SuppressLint({"PrivateApi"})
   public static int addApkAssetPath(Context context) {
      AssetManager assets = context.getAssets();
      String sourceDir = context.getApplicationInfo().sourceDir;

      try {
         Method addOverlayPath = assets.getClass().getDeclaredMethod("addOverlayPath", new Class[]{String.class});
         return (Integer)addOverlayPath.invoke(assets, new Object[]{sourceDir});
      } catch (Exception e) {
         try {
            e.printStackTrace();
            // fall back to the position of the apk among the already loaded asset paths
            Method getApkPaths = assets.getClass().getDeclaredMethod("getApkPaths", new Class[0]);
            String[] apkPaths = (String[])getApkPaths.invoke(assets, new Object[0]);
            if(apkPaths == null) {
               return 0;
            }

            for(int i = 0; i < apkPaths.length; ++i) {
               if(apkPaths[i].equals(sourceDir)) {
                  return i + 1;
               }
            }
         } catch (Exception e1) {
            e1.printStackTrace();
         }

         return 0;
      }
   }
}
