/*
 * Collects device, app, channel and install values into public static strings in a single init
 * pass. Each system lookup is guarded, so a failure leaves that field at "", and the channel
 * values come from manifest meta-data that is loaded first.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvelor.fnsdk.core.EnvConfig;
import com.lanvelor.fnsdk.core.util.ApkUtil;

import java.util.UUID;

// Device, app and channel values the log reports carry; "" where unknown.
public class ChannelEnv {
    /**
     * init leaves loginType, deviceInfoByJs, oaid and imei untouched.
     */
    public static String loginType = "", deviceInfoByJs = "", rid = "", deviceId = "", oaid = "", imei = "",
            androidId = "", channelTypeId = "", pkg = "", fnpid = "", fngid = "", os = "", osVer = "",
            appVer = "", sdkVer = "", screen = "", operatorName = "", networkName = "", deviceName = "",
            cid = "", oid = "", aid = "", fnd = "", fnchannel = "", projectId = "";

    public static void init(Context context) {
        // Must come first, because the getConfig calls below read the bundle it loads.
        EnvConfig.load(context);
        // Each lookup has its own try, so one failing service does not skip the rest.
        try {
            androidId = n(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
        }
        try {
            operatorName = n(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        } catch (Exception e) {
        }
        try {
            // With no active network getActiveNetworkInfo returns null, and the resulting
            // exception leaves networkName at "".
            networkName = n(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getTypeName());
        } catch (Exception e) {
        }
        pkg = ApkUtil.getPkgName(context);
        os = "android";
        osVer = ApkUtil.getOsVersion();
        appVer = n(ApkUtil.getAppVersion(context));
        sdkVer = "1.0";
        deviceName = ApkUtil.getPhoneBrandAndModel();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Raw pixels of the current orientation, for example "1080x2340" in portrait.
        screen = dm.widthPixels + "x" + dm.heightPixels;
        fnpid = EnvConfig.getConfig("fnpid");
        fngid = EnvConfig.getConfig("fngid");
        projectId = EnvConfig.getConfig("projectid");
        cid = EnvConfig.getConfig("cid");
        oid = EnvConfig.getConfig("oid");
        aid = EnvConfig.getConfig("aid");
        rid = EnvConfig.getConfig("rid");
        channelTypeId = EnvConfig.getConfig("channelTypeId");
        fnchannel = EnvConfig.getConfig("fnchannel");
        fnd = EnvConfig.getConfig("fnd");
        SharedPreferences sp = context.getSharedPreferences("fnsdk", Context.MODE_PRIVATE);
        // The id is generated once and stored in the "fnsdk" preferences, so it stays the same
        // across launches until the app's data is cleared.
        deviceId = sp.getString("did", "");
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            // apply writes in the background; the in-memory deviceId is already set.
            sp.edit().putString("did", deviceId).apply();
        }
    }

    private static String n(String s) {
        return s == null ? "" : s;
    }
}
