/*
 * Runs the login flow. A stored account is tried through auto-login; if there is none, or the
 * server rejects it, a quick registration is posted instead, but a network error goes straight to
 * the caller. Either success saves the account, reports uid and token, and opens the real-name
 * dialog for unverified accounts. onResume reopens that dialog and onStop closes it.
 */
package com.velretia.sdk.login;

import android.app.Activity;
import android.os.Bundle;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.realname.RealNameDialog;
import com.velretia.sdk.store.SdkStore;
import com.velretia.sdk.utils.HttpUtil;
import com.velretia.sdk.xwan.RegistListener;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static LoginManager instance;
    private RegistListener registListener;
    private Activity activity;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setRegistListener(RegistListener listener) {
        registListener = listener;
    }

    public void login(final Activity activity, final SdkListener listener) {
        // Remembered for onResume; before the first login, onResume does nothing.
        this.activity = activity;
        SdkStore store = SdkStore.getInstance(activity);
        if (!store.isLoggedIn()) {
            quickReg(activity, listener);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", store.uid);
        params.put("token", store.token);
        HttpUtil.post(activity, SdkConfig.autoLoginPath, params, new SdkListener() {
            public void onSuccess(Bundle data) {
                loggedIn(activity, data, false, listener);
            }

            public void onFailed(int code, String msg) {
                // Only a network error stops here; any other failure falls back to registering a
                // new account.
                if (code == XSDK.UPDATE_NET_ERROR) {
                    listener.onFailed(code, msg);
                } else {
                    quickReg(activity, listener);
                }
            }
        });
    }

    private void quickReg(final Activity activity, final SdkListener listener) {
        HttpUtil.post(activity, SdkConfig.quickRegPath, new HashMap<String, String>(), new SdkListener() {
            public void onSuccess(Bundle data) {
                loggedIn(activity, data, true, listener);
            }

            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    private void loggedIn(Activity activity, Bundle data, boolean registered, SdkListener listener) {
        String uid = data.getString("uid");
        String token = data.getString("token");
        // Anything other than "0", a missing value included, counts as verified: "0" gives false
        // and null gives true.
        boolean verified = !"0".equals(data.getString("sm"));
        // Saved before the callbacks, so the listener and the dialog see the new account.
        SdkStore.getInstance(activity).saveAccount(uid, token, verified);
        // The register listener fires only on the quick-registration path.
        if (registered && registListener != null) {
            registListener.onRegist(uid);
        }
        Bundle result = new Bundle();
        result.putString("uid", uid);
        result.putString("token", token);
        listener.onSuccess(result);
        if (!verified) {
            // Shown after onSuccess, so the caller already has the uid and token.
            new RealNameDialog().showRealNameDialog(activity);
        }
    }

    public void logout(SdkListener listener) {
        SdkStore.getInstance(XSDK.getInstance().getActivity()).clearAccount();
        // Always succeeds with null data; no request is sent to the server.
        listener.onSuccess(null);
    }

    public void onResume() {
        if (activity == null) {
            return;
        }
        SdkStore store = SdkStore.getInstance(activity);
        if (store.isLoggedIn() && !store.verified) {
            new RealNameDialog().showRealNameDialog(activity);
        }
    }

    public void onStop() {
        RealNameDialog.dismissDialog();
    }
}
