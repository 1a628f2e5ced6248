/*
 * Exposes the two APK digests held by the update manager; both stay "" until its initAPkMd5 has
 * run, and the context is unused.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;

import com.lanvelor.fnsdk.core.update.FNSmartUpdateMgr;

// APK digests for the log reports.
public class FNInfo {
    public static String getRawApkMd5(Context context) {
        return FNSmartUpdateMgr.getInstance().getRawApkMd5();
    }

    public static String getSrcApkMd5(Context context) {
        return FNSmartUpdateMgr.getInstance().getSrcApkMd5();
    }
}
