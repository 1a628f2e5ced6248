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
    private static int getIconResId(Context paramContext, String paramString) {
        int i = 0;
        int j = paramContext.getApplicationInfo().icon;
        if (j == 0) {
            try {
                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.setPackage(paramString);
                localIntent.addCategory("android.intent.category.LAUNCHER");
                PackageManager localPackageManager = paramContext.getPackageManager();
                List localList = localPackageManager.queryIntentActivities(localIntent, i);

                int k = 0;
                if (k < localList.size()) {
                    j = ((ResolveInfo)localList.get(k)).activityInfo.icon;
                    k++;
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return j;
    }

    /**
     * First launcher activity of this package. Null for a null context, when there is none, or
     * when the query throws.
     */
    private static ResolveInfo getLauncherResolveInfo(Context paramContext) {
        if (paramContext != null) {
            try {
                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.setPackage(paramContext.getPackageName());
                localIntent.addCategory("android.intent.category.LAUNCHER");
                PackageManager localPackageManager = paramContext.getPackageManager();
                List localList = localPackageManager.queryIntentActivities(localIntent, 0);
                if (0 < localList.size()) {
                    return (ResolveInfo)localList.get(0);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Flag 128 is GET_META_DATA. Values of any type are stringified, so integer meta-data 5 gives
     * "5". A missing key or any failure returns paramString2.
     */
    private static String getMetaDataString(Context paramContext, String paramString1, String paramString2) {
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramContext.getPackageName(), 128);
            Bundle localBundle = null;
            if (localApplicationInfo != null) {
                localBundle = localApplicationInfo.metaData;
            }
            if (localBundle != null) {
                if (localBundle.containsKey(paramString1)) {
                    paramString2 = String.valueOf(localBundle.get(paramString1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramString2;
    }

    /**
     * Copies src to dst. A suffixLen of 0 copies every byte; otherwise dst ends up suffixLen bytes
     * shorter than src, with its last two bytes taken from DigitUtils.short2Byte((short)0).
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
     * Lowercase hex, two characters per byte, so 32 characters. Single-digit values are
     * zero-padded, e.g. 0x0a gives "0a". Returns "" if MD5 is unavailable.
     */
    public static String encryptionMD5(byte[] paramArrayOfByte) {
        MessageDigest localMessageDigest = null;
        StringBuffer localStringBuffer = new StringBuffer();
        try {
            localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(paramArrayOfByte);
            byte[] arrayOfByte = localMessageDigest.digest();
            for (int i = 0; i < arrayOfByte.length; i++) {
                if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1)
                    localStringBuffer.append("0").append(Integer.toHexString(0xFF & arrayOfByte[i]));
                else
                    localStringBuffer.append(Integer.toHexString(0xFF & arrayOfByte[i]));
            }
        }
        catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            localNoSuchAlgorithmException.printStackTrace();
        }
        return localStringBuffer.toString();
    }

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
     * Tries the launcher activity label first, then the application label. If the launcher label
     * is empty and the second lookup throws, that empty label is returned, not the placeholder.
     */
    public static String getAppName(Context paramContext) {
        String str = "游戏名";
        PackageManager pm = paramContext.getPackageManager();

        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setPackage(paramContext.getPackageName());
            intent.addCategory("android.intent.category.LAUNCHER");

            str = paramContext.getPackageManager().resolveActivity(intent, 0).activityInfo.loadLabel(pm).toString();

            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            str = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).applicationInfo.loadLabel(paramContext.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Same two-step label lookup for another package. Returns "" for a null context, an empty
     * name, or when both lookups fail. A null resolveActivity result throws and is caught.
     */
    public static String getAppNameByPkgName(Context context, String name) {
        String appName = "";

        if ((context != null) && (!TextUtils.isEmpty(name)))
        {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setPackage(name);
            intent.addCategory("android.intent.category.LAUNCHER");
            PackageManager pm = context.getPackageManager();
            try {
                ActivityInfo info = pm.resolveActivity(intent, 0).activityInfo;
                appName = info.loadLabel(pm).toString();
                if (!TextUtils.isEmpty(appName)) {
                    return appName;
                }

            }
            catch (Exception localException1)
            {
            }

            // Clears whatever the first attempt produced, so the fallback starts from empty.
            appName = "";
            try
            {
                PackageInfo packageInfo = pm.getPackageInfo(name, 0);
                appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            } catch (Exception localException2) {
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

    public static String getAppVersion(Context paramContext) {
        if (paramContext == null) {
            return "0.0.0";
        }
        return getAppVersion(paramContext, paramContext.getPackageName());
    }

    /**
     * Returns versionName as the package declares it, which can be null. "0.0.0" only when the
     * package is not found.
     */
    public static String getAppVersion(Context paramContext, String paramString) {
        String str = "0.0.0";
        PackageManager localPackageManager = paramContext.getPackageManager();
        try {
            PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramString, 1);
            str = localPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return str;
    }

    /**
     * Any present value other than "true" (case-insensitive), e.g. "1" or "yes", yields false
     * rather than the default. The default applies only when the key is absent or the lookup
     * fails.
     */
    public static boolean getBooleanMetaData(Context paramContext, String paramString, boolean paramBoolean) {
        try {
            String str = getMetaDataString(paramContext, paramString, null);
            if (str != null)
                paramBoolean = Boolean.valueOf(str).booleanValue();
        }
        catch (Exception localException) {
        }
        return paramBoolean;
    }

    /**
     * Resource entry name of the launcher activity's icon. A non-positive id falls back to
     * getIconResId. Returns "" when there is no launcher activity or the lookup throws.
     */
    public static String getIcoName(Context context) {
        String str = "";
        if (context != null) {
            try {
                ResolveInfo localResolveInfo = getLauncherResolveInfo(context);
                if (localResolveInfo != null) {
                    int i = localResolveInfo.activityInfo.icon;
                    if (i <= 0)
                        i = getIconResId(context, context.getPackageName());
                    str = context.getResources().getResourceEntryName(i);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Flags 5 are GET_ACTIVITIES | GET_SERVICES. System and updated system apps are left out. On
     * failure, the names collected so far are returned.
     */
    public static List<String> getInstallPkgNameListBySysApi(Context context) {
        if (context == null)
            return new ArrayList();
        ArrayList localArrayList = new ArrayList();
        try
        {
            PackageManager localPackageManager = context.getPackageManager();
            List localList = localPackageManager.getInstalledPackages(5);
            for (int i = 0; i < localList.size(); i++) {
                PackageInfo localPackageInfo = (PackageInfo)localList.get(i);
                if (!isSystemApp(localPackageInfo))
                    localArrayList.add(localPackageInfo.packageName);
            }
        }
        catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return localArrayList;
    }

    /**
     * Only NameNotFoundException is caught, unlike getMetaDataString. A missing key or a
     * non-String value gives null, not "".
     */
    public static String getMetaData(Context paramContext, String paramString) {
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);
            if ((localApplicationInfo != null) && (localApplicationInfo.metaData != null))
                return localApplicationInfo.metaData.getString(paramString);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return "";
    }

    public static int getOsSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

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

    public static String getPkgName(Context paramContext) {
        if (paramContext == null) {
            return "";
        }
        return paramContext.getPackageName();
    }

    public static String getResourceNameById(Context paramContext, int paramInt) {
        try {
            String str = paramContext.getResources().getResourceEntryName(paramInt);
            return str;
        }
        catch (Exception localException) {
        }
        return "";
    }

    /**
     * Flag 64 is GET_SIGNATURES. Hashes the first signing certificate. Returns "" only when the
     * package is not found; other failures propagate.
     */
    public static String getSignMd5Str(Context paramContext) {
        String str = "";
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 64);
            str = encryptionMD5(localPackageInfo.signatures[0].toByteArray());
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return str;
    }

    public static String getSrcApkPath(Context paramContext) {
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramContext.getPackageName(), 128);
            if (localApplicationInfo != null)
                return localApplicationInfo.sourceDir;
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when the lookup fails.
     */
    public static int getTargetSdkVersion(Context context) {
        int i = -1;
        try {
            PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (localPackageInfo != null) {
                ApplicationInfo localApplicationInfo = localPackageInfo.applicationInfo;
                i = localApplicationInfo.targetSdkVersion;
            }
        }
        catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return i;
    }

    /**
     * From API 14 this reads JVM system properties; earlier versions read android.net.Proxy.
     * String concatenation turns null into "null", which the checks below map back to "".
     */
    public static String[] getWifiProxy(Context context) {
        String str1 = "";
        String str2 = "";
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                str1 = "" + System.getProperty("http.proxyHost");
                str2 = "" + System.getProperty("http.proxyPort");
            } else {
                str1 = "" + Proxy.getHost(context);
                str2 = "" + Proxy.getPort(context);
            }
        }
        catch (Throwable localThrowable) {
        }
        // Result is always a two-element {host, port} array, e.g. {"", ""} with no proxy.
        if ((str1.length() == 0) || (str1.equalsIgnoreCase("null")))
            str1 = "";
        if ((str2.length() == 0) || (str2.equalsIgnoreCase("null")))
            str2 = "";
        return new String[] { str1, "" + str2 };
    }

    public static boolean hasActivity(Context context, String packageName, String activityName) {
        Intent localIntent = new Intent();
        localIntent.setClassName(packageName, activityName);
        if (context.getPackageManager().resolveActivity(localIntent, 0) != null) {
            return true;
        }
        return false;
    }

    /**
     * Any lookup failure, including not found, falls through to the folder probe instead of
     * returning false.
     */
    public static boolean hasInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo localPackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (localPackageInfo != null) {
                return true;
            }
        }
        catch (Throwable localThrowable) {
            LogUtil.i("hasInstallApp -> " + localThrowable);
        }

        return hasInstallAppInAndroid11(context, packageName);
    }

    /**
     * True if any listed package is found. A null or empty array gives false.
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
                File externalFilesDir = context.getExternalFilesDir("");
                // Two levels up from the app's own external files directory. A null external
                // directory throws here and yields false.
                File parentFile = externalFilesDir.getParentFile().getParentFile();
                if (parentFile != null) {
                    File file = new File(parentFile, pkg);
                    if (file.exists()) {
                        bRet = true;
                    }
                }
            } catch (Exception localException) {
            }
        }

        return bRet;
    }

    /**
     * Flag 1 is FLAG_SYSTEM and 128 is FLAG_UPDATED_SYSTEM_APP. Null info counts as not a system
     * app.
     */
    public static boolean isSystemApp(PackageInfo info) {
        boolean isSysApp = false;
        if (info != null) {
            boolean isSysApp1 = (info.applicationInfo.flags & 1) == 1;
            boolean isSysApp2 = (info.applicationInfo.flags & 128) == 128;
            isSysApp = (isSysApp1) || (isSysApp2);
        }
        return isSysApp;
    }

    /**
     * Ends this process; callers should expect nothing after this call to run.
     */
    public static void killAppProcess() {
        try {
            LogUtil.e("found error, exit");
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public static Drawable loadImageFromAssets(Context context, String filename) {
        Drawable imageView = null;
        try {
            AssetManager localAssetManager = context.getResources().getAssets();
            InputStream localInputStream = localAssetManager.open(filename);
            imageView = Drawable.createFromStream(localInputStream, null);
            localInputStream.close();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return imageView;
    }

    /**
     * Prefers the stock browser component when it resolves. If starting the intent throws, it
     * retries once with a plain implicit VIEW intent.
     */
    public static void showBySystemBrower(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            if (hasActivity(context, "com.android.browser", "com.android.browser.BrowserActivity")) {
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            }
            context.startActivity(intent);
        } catch (Exception localException1) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }
}
