package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission library's request checks. The activity and argument checks end a
 * request that cannot run; the others throw on a request that is wrongly made.
 */
public final class PermissionChecker {
    private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final List<String> STORAGE = Arrays.asList(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    private static final String BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    /** The activity can host a request: not null, finishing or destroyed. */
    public static boolean checkActivityStatus(Activity activity, boolean debug) {
        String problem = activity == null ? "The context is not an Activity"
                : activity.isFinishing() ? "The Activity is finishing"
                : activity.isDestroyed() ? "The Activity has been destroyed" : null;
        if (problem != null && debug) {
            throw new IllegalStateException(problem);
        }
        return problem == null;
    }

    /** Background location is asked together with a foreground location permission. */
    public static void checkLocationPermission(List<String> permissions) {
        if (permissions.contains(BACKGROUND_LOCATION)
                && !permissions.contains("android.permission.ACCESS_FINE_LOCATION")
                && !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
            throw new IllegalArgumentException(
                    "Background location needs a foreground location permission in the same request");
        }
    }

    /** Some permission is asked for. */
    public static boolean checkPermissionArgument(List<String> permissions, boolean debug) {
        boolean empty = permissions == null || permissions.isEmpty();
        if (empty && debug) {
            throw new IllegalArgumentException("The requested permission cannot be empty");
        }
        return !empty;
    }

    /** Every permission asked for is declared in the manifest (special ones but notifications). */
    public static void checkManifestPermissions(Context context, List<String> permissions) {
        List<String> declared;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null ? null : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (String permission : permissions) {
            if (!"android.permission.NOTIFICATION_SERVICE".equals(permission)
                    && (declared == null || !declared.contains(permission))) {
                throw new IllegalStateException(permission + " is not declared in the manifest");
            }
        }
    }

    /** All-files access is not asked together with the storage group it replaces. */
    public static void checkStoragePermission(Context context, List<String> permissions, boolean fromSettings) {
        if (!fromSettings && permissions.contains(MANAGE_STORAGE)) {
            for (String permission : STORAGE) {
                if (permissions.contains(permission)) {
                    throw new IllegalArgumentException(
                            MANAGE_STORAGE + " already includes " + permission);
                }
            }
        }
    }

    /** The app's target SDK is new enough for the permissions asked for. */
    public static void checkTargetSdkVersion(Context context, List<String> permissions) {
        int target = context.getApplicationInfo().targetSdkVersion;
        int needed = permissions.contains(MANAGE_STORAGE) ? 30
                : permissions.contains(BACKGROUND_LOCATION)
                || permissions.contains("android.permission.ACTIVITY_RECOGNITION")
                || permissions.contains("android.permission.ACCESS_MEDIA_LOCATION") ? 29 : 23;
        if (target < needed) {
            throw new IllegalStateException("targetSdkVersion must be " + needed + " or higher");
        }
    }

    /** Before Android 11 all-files access is the storage group, so that group is asked too. */
    public static void optimizeDeprecatedPermission(List<String> permissions) {
        if (Build.VERSION.SDK_INT < 30 && permissions.contains(MANAGE_STORAGE)) {
            for (String permission : STORAGE) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
    }
}
