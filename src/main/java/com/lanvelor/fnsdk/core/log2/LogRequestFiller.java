/*
 * Fills and signs the body of each normal log request just before it is sent. It picks a
 * timestamp, puts the shared device, channel and session fields into the JSON object LogReporter
 * handed over, then lets SsjjFNLogManager, MnqInfo and the reporter's extra and pending params add
 * or overwrite fields. The object is serialised once. The MD5 of signKey, timestamp and that exact
 * string becomes the sign parameter, and the same string is sent as data, so every field must be
 * in place before serialising.
 */
package com.lanvelor.fnsdk.core.log2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.EnvConfig;
import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.fnd.FNDManager;
import com.lanvelor.fnsdk.core.http.FNHttpBeforeRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.update.FNSmartUpdateMgr;
import com.lanvelor.fnsdk.core.util.CommonSecUtil;
import com.lanvelor.fnsdk.core.util.MnqInfo;

import org.json.JSONObject;

class LogRequestFiller implements FNHttpBeforeRequestListener {
    final LogReporter reporter;
    final Context context;
    /**
     * The body built by a LogReporter report method. It is filled in place, so the caller's object
     * gains all these fields.
     */
    final JSONObject params;
    /**
     * Sent as a request parameter, not inside the body.
     */
    final String tag;

    LogRequestFiller(LogReporter reporter, Context context, JSONObject params, String tag) {
        this.reporter = reporter;
        this.context = context;
        this.params = params;
        this.tag = tag;
    }

    @Override
    public void beforeRequest(FNHttpRequest request) {
        // Runs outside the try below, so an exception here escapes beforeRequest. It uses the
        // reporter's Context, not this one.
        FNSmartUpdateMgr.getInstance().initAPkMd5(reporter.context);
        try {
            try {
                if (TextUtils.isEmpty(ChannelEnv.deviceInfoByJs) || "unknown".equalsIgnoreCase(ChannelEnv.deviceInfoByJs)) {
                    // The cast fails when the Context is not an Activity. The Throwable catch
                    // ignores that and filling goes on.
                    JsBridge.setDeviceInfoUnknown((Activity) context);
                }
            } catch (Throwable e) {
            }

            // rectime and ts follow the server time when it is positive. Otherwise, or if it does
            // not parse, ts is the system time in seconds (12345678 ms gives "12345") and rectime
            // is "TIMELACK".
            String recTime = SsjjFNLogManager.getInstance().getServerTime() + "";
            String ts = "";

            try {
                long serverTime = Long.parseLong(recTime);
                if (serverTime > 0) {
                    ts = recTime;
                } else {
                    LogUtil.i("Get server time fail, use system time");
                    ts = (System.currentTimeMillis() / 1000L) + "";
                    recTime = "TIMELACK";
                }
            } catch (Exception e) {
                LogUtil.i("Get server time fail, use system time");
                ts = (System.currentTimeMillis() / 1000L) + "";
                recTime = "TIMELACK";
            }

            // org.json's put returns the same object, so the chain fills params in place. A
            // JSONException on any put skips the rest of the chain, the signing and every request
            // parameter.
            params.put("rectime", recTime)
                .put("", ChannelEnv.rid)
                .put("did", ChannelEnv.deviceId)//设备Id
                    .put("rawlog2", ChannelEnv.oaid)
                    .put("rawlog3", ChannelEnv.imei)

                    .put("rawlog12", ChannelEnv.androidId)
                    .put("rawlog5", ChannelEnv.channelTypeId)
                    .put("rawlog13", ChannelEnv.pkg)
                    .put("adtype", "0")
                    .put("regtype", "0")
                    .put("", ChannelEnv.fnpid)
                    .put("gameid", ChannelEnv.fngid)
                    .put("", ChannelEnv.os)
                    .put("osver", ChannelEnv.osVer)
                    .put("appver", ChannelEnv.appVer)
                    .put("sdkver", ChannelEnv.sdkVer)
                    .put("screen", ChannelEnv.screen)
                    .put("", ChannelEnv.operatorName)
                    .put("", ChannelEnv.networkName)
                    .put("dev", ChannelEnv.deviceName)
                    .put("devtype", "android")
                    .put("", "0")
                    .put("osid", "2")
                    .put("", "android")
                    .put("", ChannelEnv.cid)
                    .put("", ChannelEnv.oid)
                    .put("", ChannelEnv.aid)
                    .put("", FNDManager.getInstance().getFnId2())
                    .put("", FNDManager.getInstance().getFnDs() + "")
                    .put("rawlog14", ChannelEnv.fnd)
                    .put("fnchannel", ChannelEnv.fnchannel)
                    .put("usersession", ChannelEnv.deviceInfoByJs)
                    .put("", FNInfo.getRawApkMd5(context))
                    .put("", FNInfo.getSrcApkMd5(context))
                    .put("", SsjjFNLogManager.getInstance().getSMZT())
                    .put("", EnvConfig.getConfig(""))
                    .put("", CommonSecUtil.encode(SsjjFNLogManager.getInstance().getRoleId(), CommonSecUtil.ss2));

            // These run after the shared fields, so any key they set replaces the value put above.
            SsjjFNLogManager.getInstance().fillJson(params);
            SsjjFNLogManager.getInstance().fillSS(params);
            SsjjFNLogManager.getInstance().fillYDExtJson(params);
            // Adds entries from MnqInfo's two maps, skipping empty keys or values.
            reporter.putParams(params, MnqInfo.getInstance().getParam());
            reporter.putParams(params, MnqInfo.getInstance().getParam2());

            // Extra params come after everything else, so they win on clashes. Pending params come
            // last and are cleared once added.
            reporter.addExtraParams(params);
            reporter.addPendingParams(params);

            String jsonStr = params.toString();
            // The hash covers the exact string sent as data below, so changing params after this
            // line would break the match.
            String sign = SsjjFNUtility.md5(LogReporter.signKey + ts + jsonStr);
            String pid = ChannelEnv.projectId;
            // A missing or "0" project id is replaced by a fixed default.
            if (TextUtils.isEmpty(pid) || pid.equalsIgnoreCase("0")) {
                LogUtil.i("User default projectId");
                pid = "";
            }
            request.addParam("projectid", pid).addParam("", tag)
                    .addParam("", ts).addParam("sign", sign)
                    .addParam("data", jsonStr);
        } catch (Exception e) {
            // The exception is only printed, so the request may lack some or all of its
            // parameters.
            e.printStackTrace();
        }
    }

}
