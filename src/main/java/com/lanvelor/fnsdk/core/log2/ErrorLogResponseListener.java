/*
 * Handles the reply to one error-report request started by LogReporter.sendErrorLog and logs
 * whether it got through. When the failed request had reportToFn set, it sends one more error
 * report to LOG_URL_FN_ERROR about this failure. It passes false for that follow-up, so the
 * follow-up can never trigger another one.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.http.FNHttpAfterRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

class ErrorLogResponseListener implements FNHttpAfterRequestListener {
    final LogReporter reporter;
    /**
     * Set from sendErrorLog's isSendYD. logHttpError passes true only for its LOG_URL_YD_ERROR
     * call, so only that request can cause a follow-up.
     */
    final boolean reportToFn;
    final Context context;

    ErrorLogResponseListener(LogReporter reporter, boolean reportToFn, Context context) {
        this.reporter = reporter;
        this.reportToFn = reportToFn;
        this.context = context;
    }

    @Override
    public FNHttpResponse afterRequest(FNHttpResponse response) {
        String reportName = "Send " + (reportToFn ? "" : "") + " err log";

        if (response.isSucc()) {
            LogUtil.i(reportName + " succ");
        } else {
            LogUtil.e(reportName + "fail: network error");

            if (reportToFn) {
                //上报fn报错日志只重试一次
                String request = response.getRequest().getFullUrl(true);
                String code = response.httpCode + "";
                String data = response.data == null ? "" : response.data;
                reporter.sendErrorLog(context, SsjjFNLang.LOG_URL_FN_ERROR, request, "network error",
                        code, data, false);
            }
        }

        return null;
    }
}
