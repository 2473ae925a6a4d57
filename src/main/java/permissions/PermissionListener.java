package permissions;

import java.util.List;

/**
 * Outcome of a permission request.
 */
public interface PermissionListener {
   void onGranted(List<String> permissions, boolean allGranted);

   /**
    * @param permanently true when one of them will not be asked for again by the system
    */
   void onDenied(List<String> permissions, boolean permanently);
}
