/*
 * Tests PermissionUtils checks, the PermissionRequest builder and PermissionCallbacks result
 * delivery on a Robolectric activity. Grants are set on the application's shadow. The listener
 * logs each outcome as a string with its permissions and flag, so one list shows how a request was
 * split into granted and denied parts.
 */
package permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Built afresh for each test, so grants and recorded requests never carry over.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Application app = activity.getApplication();
    final List<String> outcome = new ArrayList<>();
    /**
     * Appends "granted <list> <allGranted>" or "denied <list> <permanently>".
     */
    final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted(List<String> permissions, boolean allGranted) {
            outcome.add("granted " + permissions + " " + allGranted);
        }

        @Override
        public void onDenied(List<String> permissions, boolean permanently) {
            outcome.add("denied " + permissions + " " + permanently);
        }
    };

    @Test
    public void grantedDeniedAndSpecialChecks() {
        // Only COARSE is granted; FINE stays denied in every check below.
        shadowOf(app).grantPermissions(COARSE);
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
        assertEquals(0, PermissionUtils.checkPermission(activity, COARSE));
        assertEquals(-1, PermissionUtils.checkPermission(activity, FINE));
        assertFalse(PermissionUtils.isAllGranted(activity, Arrays.asList(COARSE, FINE)));
        // A null list gives false rather than throwing.
        assertFalse(PermissionUtils.isAllGranted(activity, null));
        // FINE is denied and no rationale is set, which counts as permanently denied here.
        assertTrue(PermissionUtils.isPermissionPermanentlyDenied(activity, FINE));

        String overlay = Manifest.permission.SYSTEM_ALERT_WINDOW;
        // One special permission in the list is enough for true.
        assertTrue(PermissionUtils.containsSpecialPermission(Arrays.asList(COARSE, overlay)));
        // The overlay grant follows Settings.canDrawOverlays, not the application's grant list.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(PermissionUtils.isPermissionGranted(activity, overlay));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionUtils.isPermissionGranted(activity, overlay));

        // A special permission opens the overlay settings screen for this package instead of a
        // runtime request.
        PermissionRequest.start(activity, Arrays.asList(overlay));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void requestReachesTheSystemAndItsOutcomeTheListener() {
        shadowOf(app).grantPermissions(COARSE);
        // Everything asked is already granted, so the listener is called at once and the system is
        // never asked.
        PermissionRequest.create(activity).permission(COARSE).request(listener);
        assertEquals(Arrays.asList("granted [" + COARSE + "] true"), outcome);

        outcome.clear();
        // One permission is missing, so the whole list is sent to the system in the given order
        // and the listener waits for the result.
        PermissionRequest.create(activity).permission(COARSE, FINE).request(listener);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(COARSE, FINE), Arrays.asList(asked.requestedPermissions));
        assertTrue(outcome.isEmpty());

        // A rationale for FINE makes its denial below count as not permanent.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        // Results {0, -1} split the request: COARSE is granted with allGranted false, and FINE is
        // denied; true means the request code was handled.
        assertTrue(PermissionCallbacks.onRequestPermissionsResult(activity, asked.requestCode,
                asked.requestedPermissions, new int[] {0, -1}));
        assertEquals(Arrays.asList("granted [" + COARSE + "] false", "denied [" + FINE + "] false"), outcome);
        // A second delivery with the same request code returns false.
        assertFalse(PermissionCallbacks.onRequestPermissionsResult(activity, asked.requestCode,
                asked.requestedPermissions, new int[] {0, 0}));
    }

    @Test
    public void cancelledRequestIsDenied() {
        PermissionRequest.create(activity).permission(COARSE, FINE).request(listener);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Empty arrays mean the request was cancelled; every permission asked is then reported
        // denied, permanently.
        assertTrue(PermissionCallbacks.onRequestPermissionsResult(activity, asked.requestCode, new String[0], new int[0]));
        assertEquals(Arrays.asList("denied [" + COARSE + ", " + FINE + "] true"), outcome);
    }
}
