/*
 * Singleton facade that a game calls for init, login, pay, update checks, the exit dialog and
 * lifecycle forwarding, handing each call to its manager class. init must run first: it sets up
 * SdkStore, copies the client id and key into ClientConfig and the store, saves the channel, logs
 * OPEN_APP, reports success and starts XwanStarter. Optional analytics are switched on through
 * initToutiao and initGDT, which set static flags that later lifecycle calls check. The last
 * Activity passed to init or login is kept for getActivity.
 */
package com.velretia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;
import com.ta.utdid2.android.utils.StringUtils;
import com.velretia.sdk.exit.ExitDialogs;
import com.velretia.sdk.grant.GrantHelper;
import com.velretia.sdk.login.LoginManager;
import com.velretia.sdk.pay.PayManager;
import com.velretia.sdk.stats.ActivityLogger;
import com.velretia.sdk.stats.EventLogger;
import com.velretia.sdk.store.SdkStore;
import com.velretia.sdk.update.UpdateManager;
import com.velretia.sdk.utils.LogUtil;
import com.velretia.sdk.xwan.RegistListener;
import com.velretia.sdk.xwan.XwanStarter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XSDK {
    private static XSDK instance;

    /**
     * Event codes passed through log to EventLogger; init sends OPEN_APP and login sends
     * OPEN_LOGIN.
     */
    public static final int OPEN_APP = 0x01;
    public static final int OPEN_LOGIN = 0x02;
    public static final int SELECT_SERVER = 0x03;
    public static final int CREATE_ROLE = 0x04;
    public static final int LEVEL_UP = 0x05;

    public static final String VERSION = "2.1.2";

    /**
     * Set by initGDT after GDTAction.init; onResume logs START_APP only when this is true.
     */
    public static boolean isGdtOpen;

    /**
     * Set only when AppLog.init returns without throwing.
     */
    public static boolean isTTOpen;


    public static final String LOG_KEY_ROLEID = "roleId";
    public static final String LOG_KEY_ROLENAME = "roleName";
    public static final String LOG_KEY_SERVERID = "serverId";
    public static final String LOG_KEY_LEVEL = "level";

    /**
     * One-way flags: nothing here resets them to false, so once set they hold for the life of the
     * process.
     */
    private static boolean tempHideBtn;
    private static boolean xwanHidden;

    public static final int UPDATE_NET_ERROR = -1;
    public static final int UPDATE_CHECK_VERSION_FAILURE = -2;
    public static final int UPDATE_NO_NEW_VERSION = -3;

    public static boolean isHideBtnTemp() {
        return tempHideBtn;
    }

    public static void hideBtnTemp() {
        tempHideBtn = true;
    }

    public static boolean isHideXwan() {
        return xwanHidden;
    }

    public static void hideXwan() {
        xwanHidden = true;
    }

    /**
     * Lazily creates the single instance, checking again inside the lock so two racing threads
     * cannot both construct one.
     */
    public static XSDK getInstance() {
        if (null == instance) {
            synchronized (XSDK.class) {
                if (null == instance) {
                    instance = new XSDK();
                }
            }
        }
        return instance;
    }

    private Activity activity;
    boolean ready = false;

    public void init(Activity activity, InitInfo info, final SdkListener listener) {
        this.activity = activity;
        // The store is initialised before the client fields are written into it.
        SdkStore.getInstance(activity).init(activity);
        ClientConfig.clientId = info.clientId;
        ClientConfig.clientKey = info.clientKey;
        // Saves info.channel only if it is non-empty and not "null", and sets the effective
        // channel id only if none is stored yet.
        ChannelStore.saveChannel(activity, info.channel);
        SdkStore.getInstance(activity).clientId = info.clientId;
        SdkStore.getInstance(activity).clientKey = info.clientKey;


        log(activity, OPEN_APP, null);
        if (listener != null) {

            // Success is reported synchronously with a null result, before XwanStarter starts.
            listener.onSuccess(null);

        }
        XwanStarter.start(activity);
    }


    public void initToutiao(Context context, String appId) {
        if (StringUtils.isEmpty(appId)) {
            return;
        }
        // Uses whatever channel SdkStore holds at the moment of the call.
        String channelId = SdkStore.getInstance(context).channel;
        try {
            final InitConfig config = new InitConfig(appId, channelId);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            AppLog.init(context, config);

            isTTOpen = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initGDT(Context context, String appId, String posId) {
        // Both ids are required; if either is empty, GDT stays off and isGdtOpen is left
        // unchanged.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return;
        }
        SdkStore store = SdkStore.getInstance(context);
        GDTAction.init(context, appId, posId, store.channel);
        isGdtOpen = true;
    }


    public void setRegistListener(RegistListener listener) {
        // A null listener is ignored, so any listener registered earlier stays in place.
        if (listener != null) {
            LoginManager.getInstance().setRegistListener(listener);
        }

    }

    public void showExitDialog(Activity activity, SdkListener listener) {

        ExitDialogs.show(activity, listener);
    }


    public void login(Activity activity, final SdkListener listener) {
        // Replaces the Activity stored by init, so getActivity returns the latest one.
        this.activity = activity;
        log(activity, OPEN_LOGIN, null);
        LoginManager.getInstance().login(activity, listener);
    }

    public void checkUpdate(Activity activity, SdkListener listener) {

        UpdateManager.getInstance().checkUpdate(activity, listener);

    }

    public void pay(Activity activity, ProductInfo product, SdkListener listener) {
        PayManager.pay(activity, product, listener);

    }

    public void logout(Activity activity, SdkListener listener) {
        LoginManager.getInstance().logout(listener);
    }


    public Activity getActivity() {
        return activity;
    }

    public void onResume(Activity activity) {
        LogUtil.i("onResume");
        // Codes 2 here, 3 in onStop and 4 in release are what ActivityLogger receives for these
        // lifecycle points.
        ActivityLogger.log(activity, 2);
        LoginManager.getInstance().onResume();
        GrantHelper.onResume();
        PayManager.onResume();
        if (isGdtOpen) {
            GDTAction.logAction("START_APP");
        }
        // Called even when initToutiao was never run or failed.
        AppLog.onResume(activity);
    }

    public void onStart(Activity activity) {
        LogUtil.i("onStart");
    }

    public void onPause(Activity activity) {
        LogUtil.i("onPause");
        AppLog.onPause(activity);
    }

    public void onStop(Activity activity) {
        LogUtil.i("onStop");
        ActivityLogger.log(activity, 3);
        LoginManager.getInstance().onStop();
    }

    public void onRestart(Activity activity) {
        LogUtil.i("onRestart");
    }

    public void release(Activity activity) {
        try {
            ActivityLogger.log(activity, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(gravityListener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult");
        PayManager.onActivityResult(requestCode, resultCode, data);
    }

    float scale;

    private SensorListener gravityListener;

    public void GetSensorManager(Activity activity) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        //加速度传感器
        Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Drops any earlier listener first, so repeated calls leave only one registered.
        sensorManager.unregisterListener(gravityListener);
        gravityListener = new SensorListener(this, activity);
        // SENSOR_DELAY_GAME sets the sampling rate at which the new listener receives
        // accelerometer events.
        sensorManager.registerListener(gravityListener, gravity, SensorManager.SENSOR_DELAY_GAME);
    }

    public void log(Activity activity, int event, Bundle param) {
        EventLogger.log(activity, event, param);
    }


    /**
     * Scans the installed APK for entries whose path starts with META-INF/fnweb and turns each
     * entry name into a key/value pair.
     */
    public Map getFileContent(Context context) {
        Map map = new HashMap();

        String path = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String fileName = entry.getName();
                if (!fileName.startsWith("META-INF/fnweb")) {
                    continue;
                }
                // Takes the second path segment and splits it on underscores:
                // META-INF/fnweb_cid_123 gives [fnweb, cid, 123], which maps cid to 123.
                String parts[] = fileName.split("/")[1].split("_");
                // Names with any other number of parts are skipped; a later entry with the same
                // key overwrites an earlier one.
                if (parts.length == 3) {
                    map.put(parts[1], parts[2]);
                }

            }

        } catch (IOException e) {
            // On a read failure the pairs collected so far are returned; the map may be empty but
            // is never null.
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the APK file is released on both the success and the
            // failure path.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

}
