/*
 * Turns SDK events into log reports through one lazily built, shared reporter. Before each report,
 * the log manager is given the stored uid, the verified flag and any role fields found in the
 * event bundle.
 */
package com.velretia.sdk.stats;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.LogReporter;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.store.SdkStore;

public class EventLogger {
    private static LogReporter reporter;

    /**
     * Synchronized so only one reporter is ever built, with ChannelEnv initialised before it.
     */
    static synchronized LogReporter reporter(Activity activity) {
        if (reporter == null) {
            ChannelEnv.init(activity);
            reporter = new LogReporter(activity);
        }
        return reporter;
    }

    /**
     * Converts any bundle value to a string and keeps missing keys as null, so callers can skip
     * them.
     */
    private static String str(Bundle b, String key) {
        Object v = b.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public static void log(Activity activity, int event, Bundle param) {
        LogReporter r = reporter(activity);
        SdkStore store = SdkStore.getInstance(activity);
        SsjjFNLogManager m = SsjjFNLogManager.getInstance();
        m.setUid(store.uid);
        m.setSMZT(store.verified ? "1" : "0");
        SsjjFNParams values = new SsjjFNParams();
        if (param != null) {
            String v;
            // Role fields update the shared manager only when present, so values set by an earlier
            // event stay in place otherwise.
            if ((v = str(param, XSDK.LOG_KEY_ROLEID)) != null) m.setRoleId(v);
            if ((v = str(param, XSDK.LOG_KEY_ROLENAME)) != null) m.setRoleName(v);
            if ((v = str(param, XSDK.LOG_KEY_SERVERID)) != null) m.setServerId(v);
            if ((v = str(param, XSDK.LOG_KEY_LEVEL)) != null) m.setLevel(v);
            // Every key, including the role fields, is also sent in the event values.
            for (String k : param.keySet()) values.put(k, str(param, k));
        }
        r.reportEvent(String.valueOf(event), values);
    }
}
