/*
 * Reads the app's manifest meta-data bundle once and serves its entries as strings, with "" for
 * anything absent.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

// The app's manifest meta-data, read once by ChannelEnv.init.
public class EnvConfig {
    private static Bundle meta;

    public static void load(Context context) {
        try {
            // On failure meta keeps its old value, null if it was never loaded, and getConfig then
            // returns "" for every key.
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            LogUtil.e("EnvConfig load: " + e);
        }
    }

    public static String getConfig(String key) {
        Bundle b = meta;
        return b != null && b.get(key) != null ? String.valueOf(b.get(key)) : "";
    }
}
