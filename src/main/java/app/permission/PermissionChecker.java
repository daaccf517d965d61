/*
 * Lazily created singleton that checks and requests Android runtime permissions, limited to the
 * names declared as constants in Manifest.permission. The constructor fills that set of names by
 * reflection. checkPermission needs both a grant and membership in the set. requestPermissions
 * asks only for known, ungranted names that this instance has not requested before.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import logging.Logger;

public class PermissionChecker {
    private static final String logTag = PermissionChecker.class.getSimpleName();
    private static PermissionChecker instance = null;
    /**
     * Names are added once they are passed to the system request and are never removed here, so
     * this instance requests each permission at most once.
     */
    private final Set<String> requestedPermissions = new HashSet(1);
    private final List<WeakReference<Object>> pendingReferences = new ArrayList(1);
    private final Set<String> systemPermissions = new HashSet(1);

    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    private PermissionChecker() {
        loadSystemPermissions();
    }

    private synchronized void loadSystemPermissions() {
        // Each public static field of Manifest.permission holds a permission string; reading a
        // static field ignores the object argument given to field.get.
        for (Field field : Manifest.permission.class.getFields()) {
            String permission;
            try {
                permission = (String) field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Logger.error(logTag, "Could not access field", e);
                permission = null;
            }
            this.systemPermissions.add(permission);
        }
    }

    private synchronized void resetState() {
    }

    /**
     * Removes entries whose referent has been garbage collected.
     */
    private synchronized void removeClearedReferences() {
        Iterator it = this.pendingReferences.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference.get() == null || weakReference.get() == null) {
                it.remove();
            }
        }
    }

    public final synchronized boolean checkPermission(@Nullable Context context, @NonNull String permission) {
        if (context == null) {
            return false;
        }
        int result = android.support.v4.content.PermissionChecker.checkCallingOrSelfPermission(context, permission);
        // A name that is not among the Manifest.permission constants returns false even when
        // granted, for example a custom app permission.
        if (result == android.support.v4.content.PermissionChecker.PERMISSION_GRANTED && this.systemPermissions.contains(permission)) {
            return true;
        }
        return false;
    }

    public final synchronized void requestPermissions(@Nullable Activity activity, @NonNull String[] permissions) {
        if (activity == null) {
            return;
        }
        resetState();
        // Before API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List arrayList = new ArrayList(4);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Unknown, granted and already requested names are skipped. For example, given CAMERA
            // (ungranted, never requested) and a custom name, only CAMERA is requested.
            if (this.systemPermissions.contains(permission)) {
                if (android.support.v4.content.PermissionChecker.checkCallingOrSelfPermission(activity, permission) != android.support.v4.content.PermissionChecker.PERMISSION_GRANTED) {
                    if (!this.requestedPermissions.contains(permission)) {
                        arrayList.add(permission);
                    } else {
                        continue;
                    }
                }
            }
        }
        if (arrayList.isEmpty()) {
            removeClearedReferences();
            return;
        }
        String[] toRequest = (String[]) arrayList.toArray(new String[arrayList.size()]);
        // Recorded before the user answers, so later calls do not ask again even for permissions
        // that end up denied.
        this.requestedPermissions.addAll(arrayList);
        // Request code 1 is what the activity receives in onRequestPermissionsResult for this
        // batch.
        android.support.v4.app.ActivityCompat.requestPermissions(activity, toRequest, 1);
    }
}
