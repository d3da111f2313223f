/*
 * Short toasts through the Application context, from a string resource or from plain text.
 */
package com.dornelix.zc.widget;

import android.widget.Toast;

import com.dornelix.zc.APP;

public class T {

    public static void showShort(int resId) {
        Toast.makeText(APP.getApp(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String msg) {
        Toast.makeText(APP.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
