/*
 * Returns true only when appContext has been set and PermissionChecker.checkPermission passes for
 * both external-storage read and write; while appContext is null the result is false.
 */
package app.permission;

import android.content.Context;

public final class StoragePermissionUtil {
    public static Context appContext;

    public static boolean hasStoragePermissions() {
        return appContext == null || !PermissionChecker.getInstance().checkPermission(appContext, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionChecker.getInstance().checkPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") ? false : true;
    }
}
