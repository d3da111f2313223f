/*
 * Holds the Application instance statically from onCreate on, for callers that have no Context.
 */
package com.dornelix.zc;

import android.app.Application;

public class APP extends Application {
    private static APP app;

    public static APP getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
