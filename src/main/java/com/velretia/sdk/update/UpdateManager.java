/*
 * Asks the server for the latest version, sending the installed one, and turns the reply into an
 * outcome for the caller. A differing version yields a bundle with version and url. An equal one
 * is reported as a failure with the no-new-version code.
 */
package com.velretia.sdk.update;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateManager {
    private static UpdateManager instance;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkUpdate(Activity activity, final SdkListener listener) {
        final String version = ApkUtil.getAppVersion(activity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", version);
        HttpUtil.post(activity, SdkConfig.versionInfoPath, params, new SdkListener() {
            public void onSuccess(Bundle data) {
                String latest = data.getString("version");
                // Any difference counts as an update, including a server version lower than the
                // installed one; only exact equality means up to date.
                if (latest.equals(version)) {
                    listener.onFailed(XSDK.UPDATE_NO_NEW_VERSION, "已是最新版本");
                    return;
                }
                Bundle result = new Bundle();
                result.putString("version", latest);
                result.putString("url", data.getString("url"));
                listener.onSuccess(result);
            }

            public void onFailed(int code, String msg) {
                // The net-error code is passed through unchanged; every other failure, including
                // server error codes, becomes the check-version-failure code.
                listener.onFailed(code == XSDK.UPDATE_NET_ERROR ? code : XSDK.UPDATE_CHECK_VERSION_FAILURE, msg);
            }
        });
    }
}
