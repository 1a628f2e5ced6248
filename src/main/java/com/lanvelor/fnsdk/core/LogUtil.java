/*
 * Sends info and error messages to the Android log under the single tag "fnsdk".
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

// Log output of the fnsdk part.
public class LogUtil {
    public static void i(String msg) {
        Log.i("fnsdk", msg);
    }

    public static void e(String msg) {
        Log.e("fnsdk", msg);
    }
}
