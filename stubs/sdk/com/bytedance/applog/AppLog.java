// Stand-in for the analytics SDK's AppLog: keeps what it is given, does nothing else.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static InitConfig lastConfig;
    public static boolean resumed;

    public static void init(Context context, InitConfig config) {
        lastConfig = config;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
