/*
 * Permissions gathered with add are checked on request, and only the missing ones go to the
 * system; if none are missing, the Callback hears success at once. The owning activity forwards
 * its results here, and results with another request code, or arriving before any request, are
 * ignored. Denials are reported as one list with a flag for any permission that can no longer be
 * prompted.
 */
package com.dornelix.zc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请 add 加入且尚未授予的权限；结果需由 Activity 的 onRequestPermissionsResult 转交过来。
 */
public class PermissionHelper {
    /**
     * Lets this helper pick out its own results among the activity's other permission requests.
     */
    private static final int REQUEST_CODE = 0x51;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    /**
     * Replaced on each request, so only the latest caller hears results.
     */
    private Callback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True for an empty argument list; stops at the first permission not granted.
     */
    public boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void add(String permission) {
        permissions.add(permission);
    }

    public void request(Callback callback) {
        this.callback = callback;
        // Example: with CALL_PHONE granted and CAMERA not, only CAMERA is requested.
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasSelfPermissions(activity, permission)) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            callback.onPermissionAllow();
        } else {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean isNever = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // 被拒绝且系统不再显示说明时，再次申请也不会弹出
                isNever |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionAllow();
        } else {
            callback.onPermissionDenied(isNever, denied);
        }
    }

    public interface Callback {
        void onPermissionDenied(boolean isNever, List<String> deniedPermissions);

        void onPermissionAllow();
    }
}
