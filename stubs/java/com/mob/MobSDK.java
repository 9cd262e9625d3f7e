// Stand-in for the MobSDK share/sign-in SDK (not served; the service is not rebuilt): init only records
// the application context.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
