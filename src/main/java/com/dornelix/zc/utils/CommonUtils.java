/*
 * Static helpers: a mainland mobile-number check and a jump to this app's system settings page.
 */
package com.dornelix.zc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dornelix.zc.APP;

public class CommonUtils {

    /**
     * 中国大陆手机号：11 位数字，以 1 开头，第二位为 3 到 9。
     */
    public static boolean isMobile(String phone) {
        // Example: 13800138000 matches; 12800138000 fails on its second digit; null gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 打开系统设置中本应用的详情页，让用户手动开启权限。
     */
    public static void gotoPermission() {
        Context context = APP.getApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Required because an Application context has no task to start the activity into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
