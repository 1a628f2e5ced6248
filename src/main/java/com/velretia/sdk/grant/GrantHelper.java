/*
 * On the first resume in a process, asks at runtime for every permission the APK declares that is
 * not yet granted.
 */
package com.velretia.sdk.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.velretia.sdk.XSDK;

import java.util.ArrayList;
import java.util.List;

public class GrantHelper {
    private static boolean asked;

    public static void onResume() {
        Activity activity = XSDK.getInstance().getActivity();
        if (asked) return;
        // Set before the request, so later resumes never ask again, whatever the user chose.
        asked = true;
        String[] all = ApkUtil.getApkPermissionList(activity);
        List<String> need = new ArrayList<String>();
        if (all != null) {
            for (String p : all) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) need.add(p);
            }
        }
        if (!need.isEmpty()) activity.requestPermissions(need.toArray(new String[0]), 1001);
    }
}
