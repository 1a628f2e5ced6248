/*
 * Fills an outgoing HTTP request with an error report just before it is sent. The constructor only
 * stores the failed URL, reason, HTTP code and returned message. beforeRequest builds a JSON
 * payload from those values plus a timestamp, the Wi-Fi proxy and device and channel values from
 * ChannelEnv. It then adds the payload as "data" with a project id and a fixed tid. Any exception
 * is caught and printed, so a failure before the final addParam chain leaves the request without
 * these params.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.http.FNHttpBeforeRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.util.ApkUtil;

import org.json.JSONObject;

class ErrorReportListener implements FNHttpBeforeRequestListener {
    final String errorReason;
    final String httpCode;
    final String returnMsg;
    final String url;
    final LogReporter reporter;
    final Context context;

    ErrorReportListener(LogReporter logReporter, String url, String errorReason, String httpCode, String returnMsg, Context context) {
        this.reporter = logReporter;
        this.url = url;
        this.errorReason = errorReason;
        this.httpCode = httpCode;
        this.returnMsg = returnMsg;
        this.context = context;
    }

    @Override
    public void beforeRequest(FNHttpRequest request) {
        try {
            JSONObject content = new JSONObject();
            // The server time is used when it parses to a positive number; zero, negative or
            // unparsable text falls back to system time in seconds, so 1234567 ms becomes "1234".
            String time = "" + SsjjFNLogManager.getInstance().getServerTime();
            try {
                if (Long.parseLong(time) <= 0) {
                    LogUtil.i("Get server time fail, use system time");
                    time = "" + System.currentTimeMillis() / 1000;
                }
            } catch (Exception e) {
                LogUtil.i("Get server time fail, use system time");
                time = "" + System.currentTimeMillis() / 1000;
            }

            // The reported url is the reporter's rewritten form, not the raw one.
            String formatUrl = this.reporter.rewriteIcval(this.url);
            content.put("url", formatUrl).put("requestTime", time).put("errorReason", this.errorReason).put("httpCode", this.httpCode).put("returnMsg", this.returnMsg).put("did", ChannelEnv.deviceId).put("pt", ChannelEnv.fnpid).put("gameid", ChannelEnv.fngid);

            String[] wifiProxy = ApkUtil.getWifiProxy(context);
            content.put("proxyHost", wifiProxy[0]);
            content.put("proxyPort", wifiProxy[1]);

            String sContent = content.toString();

            String projectId = ChannelEnv.projectId;
            // An empty projectId or "0" (any case) is treated as unset and replaced by the
            // built-in default.
            if (TextUtils.isEmpty(projectId) || projectId.equalsIgnoreCase("0")) {
                LogUtil.i("User default projectId");
                projectId = "MuTBYh2Z";
            }

            request.addParam("projectid", projectId)
                    .addParam("tid", "5000")
                    .addParam("data", sContent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
