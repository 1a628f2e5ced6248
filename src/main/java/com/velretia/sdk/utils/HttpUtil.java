/*
 * Sends signed POST requests to the game API and turns the JSON reply into SdkListener calls.
 * Before sending, each request gets the client id, a timestamp in seconds and an MD5 sign, then
 * the caller's parameters. After the response arrives, answer parses it and posts the outcome to
 * the activity's UI thread.
 */
package com.velretia.sdk.utils;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpAfterRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpBeforeRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.velretia.sdk.ClientConfig;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class HttpUtil {
    public static void post(final Activity activity, String path, final Map<String, String> params, final SdkListener listener) {
        FNHttp.create().url(SdkConfig.gameApiUrl + path).method("POST")
                .beforeRequestAsync(new FNHttpBeforeRequestListener() {
                    public void beforeRequest(FNHttpRequest request) {
                        // The timestamp is whole seconds; for example, 12345678 ms becomes
                        // "12345".
                        String ts = String.valueOf(System.currentTimeMillis() / 1000);
                        // The sign is the MD5 of client id, timestamp and client key joined with
                        // no separator, so the server can check it with the same key.
                        request.addParam("client_id", ClientConfig.clientId).addParam("ts", ts)
                                .addParam("sign", SsjjFNUtility.md5(ClientConfig.clientId + ts + ClientConfig.clientKey));
                        // Caller parameters are added after the signed ones and are not part of
                        // the sign.
                        for (Map.Entry<String, String> e : params.entrySet()) request.addParam(e.getKey(), e.getValue());
                    }
                })
                .afterRequestAsync(new FNHttpAfterRequestListener() {
                    public FNHttpResponse afterRequest(FNHttpResponse response) {
                        answer(activity, response, listener);
                        return response;
                    }
                }).exec(activity);
    }

    /**
     * Code 0 means success, and each entry of the data object is copied into the bundle as a
     * string. A success without a data object gives an empty bundle. Any other code goes to
     * onFailed with the server's msg.
     */
    static void answer(Activity activity, FNHttpResponse r, final SdkListener listener) {
        int code;
        String msg;
        Bundle data = null;
        try {
            JSONObject json = new JSONObject(r.data);
            code = json.getInt("code");
            msg = json.optString("msg");
            if (code == 0) {
                data = new Bundle();
                JSONObject d = json.optJSONObject("data");
                if (d != null) {
                    for (Iterator<String> it = d.keys(); it.hasNext(); ) {
                        String k = it.next();
                        data.putString(k, d.optString(k));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as a body that is not JSON or has no code, is reported with
            // the net-error code. The message is the transport message, or a default text when
            // there is none.
            code = XSDK.UPDATE_NET_ERROR;
            msg = r.msg != null ? r.msg : "网络错误";
        }
        LogUtil.i("http " + r.httpCode + " code " + code + " " + msg);
        // Copied into final locals so the runnable below can read them.
        final int c = code;
        final String m = msg;
        final Bundle b = data;
        // Listeners always run on the UI thread, even though afterRequest is called
        // asynchronously.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (c == 0) listener.onSuccess(b);
                else listener.onFailed(c, m);
            }
        });
    }
}
