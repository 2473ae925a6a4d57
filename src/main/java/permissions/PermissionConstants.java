package permissions;

public final class PermissionConstants {
   public static final class Group {
      public static final String[] STORAGE = {
         "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
   }
}
