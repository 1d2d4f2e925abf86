/*
 * Stand-in for UpdateHelper of the 360 app-store update SDK (an app-store service that cannot be had
 * here). Same calls as the SDK; every check answers that there is no update: nothing is shown, the
 * check is only logged.
 */
package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;
import android.util.Log;

public class UpdateHelper {

    private static final String TAG = "UpdateHelper";
    private static UpdateHelper instance;

    private UpdateHelper() {
    }

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void init(Context context, int themeColor) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void autoUpdate(String packageName, boolean isForce, long intervalMillis) {
        Log.i(TAG, "autoUpdate " + packageName + ": no update (stand-in)");
    }
}
