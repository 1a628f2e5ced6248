/*
 * Static helpers that query PackageManager, manifest meta-data, Build fields and system properties
 * about this app, other packages and the device. Beside these are a file copy with a cut tail, an
 * MD5 hex digest and a browser launcher. Most lookups catch their exceptions and return a fallback
 * such as "", null, -1 or "0.0.0", so callers must test for those values rather than expect
 * exceptions. The private launcher and icon helpers feed getIcoName, and getMetaDataString feeds
 * getBooleanMetaData. hasInstallApp falls back to a folder check when the package lookup fails. No
 * state is kept between calls.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApkUtil {
    /**
     * Starts from the calling context's own application icon and, only when that is 0, takes the
     * icon of the first launcher activity of packageName; any failure keeps the value found so
     * far, which may still be 0.
     */
    private static int getIconResId(Context context, String packageName) {
        int iconId = context.getApplicationInfo().icon;
        if (iconId == 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setPackage(packageName);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

                if (0 < resolveInfos.size()) {
                    iconId = resolveInfos.get(0).activityInfo.icon;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iconId;
    }

    /**
     * Returns the first activity of this app that answers MAIN with the LAUNCHER category, or null
     * when context is null, nothing matches or the query throws.
     */
    private static ResolveInfo getLauncherResolveInfo(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setPackage(context.getPackageName());
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
                if (0 < resolveInfos.size()) {
                    return resolveInfos.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Values of any type are stringified, so integer meta-data 5 gives "5". A missing key or any
     * failure returns defaultValue.
     */
    private static String getMetaDataString(Context context, String key, String defaultValue) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (appInfo != null) {
                metaData = appInfo.metaData;
            }
            if (metaData != null) {
                // A key present with a null value yields the text "null", not defaultValue.
                if (metaData.containsKey(key)) {
                    defaultValue = String.valueOf(metaData.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * With a non-zero suffixLen, copies all but the last suffixLen + 2 bytes of src and then
     * writes the two bytes DigitUtils gives for short 0, so dst ends up suffixLen bytes shorter;
     * suffixLen 0 copies the whole file unchanged.
     */
    public static void copyFileIgnoreSuffixLen(File src, File dst, int suffixLen) throws IOException {
        long inLength = src.length();
        long readCount = 0L;
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int bufBlockLen = 0;
            while ((bufBlockLen = in.read(buffer)) != -1) {
                readCount += bufBlockLen;
                // Example: inLength 100, suffixLen 10, one 100-byte read. The replacement bytes
                // start at 88 and readCount 100 passes that by 12, so 100 - 12 = 88 source bytes
                // plus 2 replacement bytes are written, 90 in all.
                if (suffixLen != 0 && readCount > inLength - suffixLen - 2) {
                    out.write(buffer, 0, bufBlockLen - (int)(readCount - (inLength - suffixLen - 2)));
                    out.write(DigitUtils.short2Byte((short)0), 0, 2);
                    break;
                }
                out.write(buffer, 0, bufBlockLen);
            }
        }
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or "" when MD5 is unavailable.
     */
    public static String encryptionMD5(byte[] data) {
        MessageDigest md5 = null;
        StringBuffer hex = new StringBuffer();
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                // Single-digit bytes get a leading zero, so 0x0a appends "0a" rather than "a" and
                // every byte takes two characters.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    hex.append("0").append(Integer.toHexString(0xFF & digest[i]));
                else
                    hex.append(Integer.toHexString(0xFF & digest[i]));
            }
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex.toString();
    }

    /**
     * Returns the permissions named in this app's manifest; a failed package lookup gives null.
     */
    public static String[] getApkPermissionList(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkginfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return pkginfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the launcher activity's label first, then the application label, starting from a fixed
     * placeholder name. If the first label is empty and the second lookup throws, the empty label
     * is returned rather than the placeholder.
     */
    public static String getAppName(Context context) {
        String appName = "游戏名";
        PackageManager pm = context.getPackageManager();

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // A null resolveActivity result throws NullPointerException here, which is caught so
            // the second lookup runs.
            appName = context.getPackageManager().resolveActivity(intent, 0).activityInfo.loadLabel(pm).toString();

            if (!TextUtils.isEmpty(appName)) {
                return appName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            appName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Same two-step label lookup for another package; returns "" for a null context, an empty name
     * or when both lookups fail, and swallows errors silently.
     */
    public static String getAppNameByPkgName(Context context, String name) {
        String appName = "";

        if ((context != null) && (!TextUtils.isEmpty(name)))
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(name);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = context.getPackageManager();
            try {
                ActivityInfo info = pm.resolveActivity(intent, 0).activityInfo;
                appName = info.loadLabel(pm).toString();
                if (!TextUtils.isEmpty(appName)) {
                    return appName;
                }

            }
            catch (Exception e)
            {
            }

            appName = "";
            try
            {
                PackageInfo packageInfo = pm.getPackageInfo(name, 0);
                appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            } catch (Exception e) {
            }
        }
        return appName;
    }

    public static String getAppSourcePath(Context context)
    {
        if (context != null) {
            return context.getApplicationInfo().sourceDir;
        }
        return null;
    }

    /**
     * A null context gives "0.0.0" instead of throwing.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "0.0.0";
        }
        return getAppVersion(context, context.getPackageName());
    }

    /**
     * An unknown package keeps "0.0.0"; context must be non-null.
     */
    public static String getAppVersion(Context context, String packageName) {
        String version = "0.0.0";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case, so "1" or "yes" give false. A
     * boolean meta-data true arrives here as "true" and yields true, while a missing key keeps
     * defaultValue.
     */
    public static boolean getBooleanMetaData(Context context, String key, boolean defaultValue) {
        try {
            String value = getMetaDataString(context, key, null);
            if (value != null)
                defaultValue = Boolean.parseBoolean(value);
        }
        catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Takes the launcher activity's icon id and falls back to getIconResId when it is 0 or less.
     * The id is turned into its resource entry name; no launcher activity, or an id that does not
     * resolve, gives "".
     */
    public static String getIcoName(Context context) {
        String icoName = "";
        if (context != null) {
            try {
                ResolveInfo resolveInfo = getLauncherResolveInfo(context);
                if (resolveInfo != null) {
                    int iconId = resolveInfo.activityInfo.icon;
                    if (iconId <= 0)
                        iconId = getIconResId(context, context.getPackageName());
                    icoName = context.getResources().getResourceEntryName(iconId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return icoName;
    }

    /**
     * System and updated system apps are left out. On failure, the names collected so far are
     * returned.
     */
    public static List<String> getInstallPkgNameListBySysApi(Context context) {
        if (context == null)
            return new ArrayList<>();
        List<String> pkgNames = new ArrayList<>();
        try
        {
            PackageManager pm = context.getPackageManager();
            // Each installed package is filtered through isSystemApp, which checks both system
            // flags.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                if (!isSystemApp(packageInfo))
                    pkgNames.add(packageInfo.packageName);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return pkgNames;
    }

    /**
     * Unlike getMetaDataString, this uses getString, so integer or boolean values give null, and
     * so does a missing key. "" comes back only when there is no meta-data or the package is not
     * found; other exceptions, such as a null context, propagate.
     */
    public static String getMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo != null) && (appInfo.metaData != null))
                return appInfo.metaData.getString(key);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getOsSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Build.VERSION.RELEASE is mapped from null to "" so callers can concatenate it safely.
     */
    public static String getOsVersion() {
        if (Build.VERSION.RELEASE == null) {
            return "";
        }
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneBrandAndModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getPhoneLang()
    {
        return Locale.getDefault().getLanguage();
    }

    public static String getPkgName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Any failure, including an id that does not exist, gives "".
     */
    public static String getResourceNameById(Context context, int resId) {
        try {
            return context.getResources().getResourceEntryName(resId);
        }
        catch (Exception e) {
        }
        return "";
    }

    /**
     * Hashes the first signing certificate. Returns "" only when the package is not found; other
     * failures propagate.
     */
    public static String getSignMd5Str(Context context) {
        String signMd5 = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signMd5 = encryptionMD5(packageInfo.signatures[0].toByteArray());
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signMd5;
    }

    /**
     * Reads the same path as getAppSourcePath but through PackageManager; any failure, including a
     * null context, gives null.
     */
    public static String getSrcApkPath(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null)
                return appInfo.sourceDir;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when the package info cannot be read.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetSdk = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                targetSdk = appInfo.targetSdkVersion;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return targetSdk;
    }

    /**
     * Always returns a two-element array, host first and port second; ErrorReportListener reads
     * both indexes.
     */
    public static String[] getWifiProxy(Context context) {
        String host = "";
        String port = "";
        try {
            // On Ice Cream Sandwich and later the JVM properties http.proxyHost and http.proxyPort
            // are read; older systems ask android.net.Proxy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                host = "" + System.getProperty("http.proxyHost");
                port = "" + System.getProperty("http.proxyPort");
            } else {
                host = "" + Proxy.getHost(context);
                port = "" + Proxy.getPort(context);
            }
        }
        catch (Throwable e) {
        }
        // Concatenating with "" turns a null into "null", which is mapped back to "". With no
        // proxy, http.proxyHost gives null, then "null", then "".
        if ((host.length() == 0) || (host.equalsIgnoreCase("null")))
            host = "";
        if ((port.length() == 0) || (port.equalsIgnoreCase("null")))
            port = "";
        return new String[] { host, port };
    }

    /**
     * Builds an explicit component intent and reports whether the system resolves it; context must
     * be non-null.
     */
    public static boolean hasActivity(Context context, String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            return true;
        }
        return false;
    }

    /**
     * Any failure of the package lookup, including not found, is logged, and the folder check
     * decides the answer instead.
     */
    public static boolean hasInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                return true;
            }
        }
        catch (Throwable e) {
            LogUtil.i("hasInstallApp -> " + e);
        }

        return hasInstallAppInAndroid11(context, packageName);
    }

    /**
     * Returns true on the first installed name; a null or empty array gives false.
     */
    public static boolean hasInstallApp(Context context, String packageNames[]) {
        if (packageNames != null) {
            for (int i = 0; i < packageNames.length; i++) {
                if (hasInstallApp(context, packageNames[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    // Looks for the package's folder next to this app's own external data folder
    public static boolean hasInstallAppInAndroid11(Context context, String pkg) {
        boolean bRet = false;

        if (context != null && !TextUtils.isEmpty(pkg)) {
            try {
                // Two getParentFile calls climb from this app's files folder to the folder that
                // holds each app's data folder. A null external files dir throws here, and the
                // catch turns that into false.
                File externalFilesDir = context.getExternalFilesDir("");
                File parentFile = externalFilesDir.getParentFile().getParentFile();
                if (parentFile != null) {
                    File file = new File(parentFile, pkg);
                    if (file.exists()) {
                        bRet = true;
                    }
                }
            } catch (Exception e) {
            }
        }

        return bRet;
    }

    /**
     * Null info counts as not a system app.
     */
    public static boolean isSystemApp(PackageInfo info) {
        boolean isSysApp = false;
        if (info != null) {
            // Either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is enough to count as a system app.
            boolean isSysApp1 = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            boolean isSysApp2 = (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
            isSysApp = (isSysApp1) || (isSysApp2);
        }
        return isSysApp;
    }

    /**
     * Logs an error and then kills the current process, so nothing after a successful call runs.
     */
    public static void killAppProcess() {
        try {
            LogUtil.e("found error, exit");
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the asset is missing or cannot be decoded as a drawable.
     */
    public static Drawable loadImageFromAssets(Context context, String filename) {
        Drawable drawable = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            InputStream in = assetManager.open(filename);
            drawable = Drawable.createFromStream(in, null);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Prefers the stock browser component when it resolves on this device. If starting the
     * activity or the component check throws, it retries once with a plain VIEW intent and lets
     * the system pick the handler; a second failure is only printed.
     */
    public static void showBySystemBrower(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            if (hasActivity(context, "com.android.browser", "com.android.browser.BrowserActivity")) {
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
