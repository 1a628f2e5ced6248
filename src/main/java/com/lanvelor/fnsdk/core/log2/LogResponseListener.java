/*
 * Handles the reply to each normal log request sent by LogReporter.sendLogWithListener. A log
 * counts as delivered only when the HTTP call succeeds and the body's meta.code is 0. Every other
 * outcome goes to the optional listener and is reported back through LogReporter.logHttpError and
 * logHttpEvent, which start more requests.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.http.FNHttpAfterRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.http.FNIHttpListener;

import org.json.JSONObject;

class LogResponseListener implements FNHttpAfterRequestListener {
    final LogReporter reporter;
    /**
     * Null for logs sent through sendLog. Of the shown callers, only sendSmvalLog passes one.
     */
    final FNIHttpListener listener;
    final Context context;
    /**
     * Passed to logHttpEvent on failure.
     */
    final String tag;

    LogResponseListener(LogReporter reporter, FNIHttpListener listener, Context context, String tag) {
        this.reporter = reporter;
        this.listener = listener;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public FNHttpResponse afterRequest(FNHttpResponse response) {
        if (response.isSucc()) {
            try {
                // Example: {"meta":{"code":0}} succeeds, and {"meta":{"code":5,"msg":"bad"}} fails
                // with "bad". A body without meta throws and lands in the catch.
                JSONObject json = new JSONObject(response.data);
                JSONObject meta = json.getJSONObject("meta");
                int code = meta.getInt("code");

                if (code == 0) {
                    if (listener != null) listener.reqOnSuccess(response);
                    LogUtil.i("Send log succ");
                } else {
                    String msg = meta.getString("msg");
                    // An empty meta.msg is replaced by the whole response body in the log line,
                    // the listener call and the error report.
                    if (TextUtils.isEmpty(msg)) {
                        msg = response.data;
                    }

                    LogUtil.i("Send log fail: " + msg);
                    if (listener != null) listener.reqOnFailed(response, msg);

                    reporter.logHttpError(context, response, msg);
                    reporter.logHttpEvent(context, tag, response);
                }
            } catch (Exception e) {
                // Also reached when the listener's reqOnSuccess or reqOnFailed throws inside the
                // try, so those cases are reported as a parse error too.
                LogUtil.e("Process data error: " + e.getMessage());
                if (listener != null)
                    listener.reqOnException(response, e.getMessage());

                reporter.logHttpError(context, response, "parse json err: " + e.getMessage());
                reporter.logHttpEvent(context, tag, response);
            }
        } else {
            // On a transport failure, the response's own message is used when present, otherwise
            // "network error".
            String msg = "network error";
            if (!TextUtils.isEmpty(response.msg)) {
                msg = response.msg;
            }
            LogUtil.e("Send log fail2: " + msg);
            if (listener != null) listener.reqOnException(response, msg);

            reporter.logHttpError(context, response, msg);
            reporter.logHttpEvent(context, tag, response);
        }

        return null;
    }
}
