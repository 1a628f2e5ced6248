/*
 * Builds JSON log bodies for login, event, role, level, payment and user-info reports, and sends
 * each one at once as a GET to LOG_YD_URL through sendLog and sendLogWithListener. Each request
 * gets a LogRequestFiller, which adds the shared fields and this object's extra and pending
 * params, then signs the body. Each request also gets a LogResponseListener, which calls back
 * logHttpError and logHttpEvent here on failure. logHttpError then sends two error reports through
 * sendErrorLog. The uid field is set only by reportLogin and is read by reportEvent,
 * reportEventValue and reportPayment.
 */
package com.lanvelor.fnsdk.core.log2;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.http.FNIHttpListener;
import com.lanvelor.fnsdk.core.util.NetUtils;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {
	/**
	 * LogRequestFiller adds these to every log body through addExtraParams, and they are kept for
	 * later requests.
	 */
	private Map<String, String> extraParams = new HashMap<String, String>();
	/**
	 * These go into the next log body whose filler calls addPendingParams and are then cleared, so
	 * each value is sent once.
	 */
	private Map<String, String> pendingParams = new HashMap<String, String>();
	/**
	 * Set by reportLogin and null until that call.
	 */
	private String uid;
	
	/**
	 * The report methods use this as the Context for their requests. LogRequestFiller uses it for
	 * the APK hash setup.
	 */
	Context context;
	
	public LogReporter(Context context) {
		this.context = context;
	}
	
	/**
	 * Called by LogResponseListener when a log request fails. It sends the same details twice:
	 * first to LOG_URL_YD_ERROR with isSendYD true, then to LOG_URL_FN_ERROR with false. Only the
	 * first can lead to a follow-up from ErrorLogResponseListener. A null body is reported as an
	 * empty string.
	 */
	void logHttpError(Context c, FNHttpResponse response, String msg) {
		String request = response.getRequest().getFullUrl(true);
		String httpCode = response.httpCode + "";
		String data = response.data == null ? "" : response.data;
		sendErrorLog(c, SsjjFNLang.LOG_URL_YD_ERROR, request, msg, httpCode, data, true);
		sendErrorLog(c, SsjjFNLang.LOG_URL_FN_ERROR, request, msg, httpCode, data, false);
	}

	/**
	 * msg is the tag of the failed request. When the chosen event name is non-empty, it builds
	 * httpCode:<code>|data:<body>|<buildLogInfo output>, passes that through SsjjFNUtility.de and
	 * sends it through reportEvent, which starts another log request.
	 */
	void logHttpEvent(Context c, String msg, FNHttpResponse response){
		String event="";
		if("".equals(msg)){
			event="";
		}else if("".equals(msg)){
			event="";
		}else if("".equals(msg)){
			event="";
		}else if("".equals(msg)){
			event="";
		}else if("".equals(msg)){
			event="";
		}else {
			event="";
		}
		if(!TextUtils.isEmpty(event)){
			String httpCode = response.httpCode + "";
			String data = response.data == null ? "" : response.data;
			SsjjFNParams params = new SsjjFNParams();
			String value = "httpCode:"+httpCode+"|data:"+data+"|"+buildLogInfo();

			// reportEvent skips any "event" key when copying values, so this entry never reaches
			// the body. The event field comes from reportEvent's first argument instead.
			params.put("event", "");
			params.put("eventname",event);
			params.put("eventvalue", SsjjFNUtility.de(value));
			reportEvent("",params);
		}
	}

	/**
	 * Sends one GET to the given error URL. ErrorReportListener gets the request details before
	 * sending. ErrorLogResponseListener handles the reply, and isSendYD decides whether a failure
	 * gets one follow-up report.
	 */
	final void sendErrorLog(Context c, String url, String request, String msg, String httpCode, String response, final boolean isSendYD) {

		FNHttp.create()
				.url(url)
				.method("GET")
				.beforeRequestAsync(new ErrorReportListener(this, request, msg, httpCode, response, c))
				.afterRequestAsync(new ErrorLogResponseListener(this, isSendYD, c))
				.exec(c);
	}

	private void sendLog(Context c, String tag, JSONObject json) {
		sendLogWithListener(c, tag, json, null);
	}
	
	/**
	 * Shared path for every normal log. The filler builds and signs the body from json just before
	 * sending, and the response listener passes the outcome to listener, which may be null.
	 */
	private void sendLogWithListener(final Context c, final String tag, final JSONObject json, final FNIHttpListener listener) {
		FNHttp.create().url(SsjjFNLang.LOG_YD_URL).method("GET")
				.beforeRequestAsync(new LogRequestFiller(this, c, json, tag))
				.afterRequestAsync(new LogResponseListener(this, listener, c, tag)).exec(c);
	}
	
	void addExtraParams(JSONObject json) {
		// LogRequestFiller calls this after the shared fields, so an extra param with the same key
		// replaces that field, because JSONObject.put overwrites.
		if (json == null || extraParams == null) return;
		
		Set<String> keys = extraParams.keySet();
		for (String k : keys) {
			try {
				json.put(k, extraParams.get(k));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	void putParams(JSONObject body, Map<String, String> params) {
		// The try wraps the whole loop, so an exception on one entry skips all the entries after
		// it. Entries with an empty key or value are skipped.
		try {
			if (params != null && params.size() > 0) {
				Set<Map.Entry<String, String>> entities = params.entrySet();
				for (Iterator<Map.Entry<String, String>> it = entities.iterator(); it.hasNext(); ) {
					Map.Entry<String, String> en = it.next();
					String k = en.getKey();
					String v = en.getValue();
					if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
						body.put(k, v);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void addPendingParams(JSONObject json) {
		// Returning early on a null body leaves the pending params in place for a later request.
		if (json == null || pendingParams == null) return;
		
		Set<String> keys = pendingParams.keySet();
		for (String k : keys) {
			try {
				json.put(k, pendingParams.get(k));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The map is cleared even if some puts failed, so a failed entry is not retried.
		pendingParams.clear();
	}
	
	// Replaces the icval value inside the url's data parameter by its length
	final String rewriteIcval(String url) {
		// Example: if the data parameter decodes to {"icval":"abcd"}, it is rebuilt as
		// {"icval":"4"}. A null or empty url becomes an empty string, and a url without "icval" is
		// returned as is. Any exception leaves the url unchanged, for instance bad JSON, or a
		// missing icval key (getString throws). The result is logged either way.
		try {
			if (!TextUtils.isEmpty(url)) {
				if (url.contains("icval")) {
					NetUtils.UrlEntity ue = NetUtils.parse(url);
					if (ue != null && ue.params != null && ue.params.size() > 0 && !TextUtils.isEmpty(ue.baseUrl)) {
						String data = ue.params.getValue("data");
						String jdata = URLDecoder.decode(data);
						JSONObject json = new JSONObject(jdata);
						String icval = json.getString("icval");
						if (!TextUtils.isEmpty(icval)) {
							json.put("icval", icval.length() + "");
							ue.params.remove("data");
							ue.params.add("data", json.toString());
							url = SsjjFNUtility.toUrl(ue.baseUrl, ue.params);
						}
					}
				}
			} else {
				url = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.i("ReqErrorUrl:" + url);
		
		return url;
	}
	
	/**
	 * LogRequestFiller puts this in front of the timestamp and JSON body before taking the MD5 for
	 * the sign parameter.
	 */
	static final String signKey = SsjjFNUtility.dd("");
	/**
	 * Builds uid:<u>|roleId:<r>|serverId:<s>|roleName:<n> from SsjjFNLogManager. The local uid
	 * hides the field, so the value stored by reportLogin is not used here.
	 */
	private String buildLogInfo() {
		String roleId = SsjjFNLogManager.getInstance().getRoleId();
		if(TextUtils.isEmpty(roleId)){
			roleId="";
		}
		String roleName = SsjjFNLogManager.getInstance().getRoleName();
		if(TextUtils.isEmpty(roleName)){
			roleName="";
		}
		String server = SsjjFNLogManager.getInstance().getServerId();
		if(TextUtils.isEmpty(server)){
			server="";
		}
		String uid = SsjjFNLogManager.getInstance().getUid();
		if(TextUtils.isEmpty(uid)){
			uid="";
		}
		return "uid:"+uid+"|roleId:"+roleId + "|serverId:"+server+"|roleName:"+roleName;
	}
	
	/**
	 * Even with an empty body, LogRequestFiller still adds the shared device and channel fields
	 * before sending.
	 */
	public void sendBlankLog() {
		JSONObject body = new JSONObject();
		sendLog(context, "", body);
	}
	
	public void reportLogin(String aid) {
		// aid is stored for later reportEvent, reportEventValue and reportPayment calls even if
		// building the body below fails.
		this.uid = aid;
		
		// The username comes from SsjjFNLogManager, and an empty or null one is sent as "0".
		String UserId = SsjjFNLogManager.getInstance().getUsername();
		if(TextUtils.isEmpty(UserId)) {
			UserId="0";
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("uid", aid);
			json.put("username", UserId);
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			// sendLog is inside the try, so a JSONException on any put means nothing is sent and
			// the error is ignored.
			sendLog(context, "", json);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * values must be non-null: its keys are read directly and only JSONException is caught. Role
	 * id, role name and server fall back only when null, while an empty username becomes "0".
	 */
	public void reportEvent(String eventName, SsjjFNParams values) {

		String roleId = SsjjFNLogManager.getInstance().getRoleId();
		if (roleId == null) {
			roleId = "";
		}
		String roleName = SsjjFNLogManager.getInstance().getRoleName();
		if (roleName == null) {
			roleName = "";
		}
		String serverID = SsjjFNLogManager.getInstance().getServerId();
		if (serverID == null) {
			serverID = "";
		}
		
		String UserId = SsjjFNLogManager.getInstance().getUsername();
		if(TextUtils.isEmpty(UserId)) {
			UserId="0";
		}
		
		JSONObject json = new JSONObject();
		try {
			String key;
			for (Iterator<String> it = values.keys().iterator(); it.hasNext(); ) {
				key = it.next();
				// Example: values {event: x, level: 5} copies only level=5, and the event field is
				// set from eventName below.
				if (TextUtils.isEmpty(key) || "event".equalsIgnoreCase(key)) continue;
				
				// Null values are stored as empty strings.
				json.put(key, values.get(key)==null?"":values.get(key));
			}
			// These fixed fields are put after the copied ones, so a values key such as uid or
			// server is overwritten. A null uid removes a copied uid key, since org.json's put
			// drops a key that is given null.
			json.put("uid", uid);
			json.put("username", UserId);
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			json.put("server", serverID);
			json.put("roleid", roleId);
			json.put("rolename", roleName);
			json.put("event", eventName);
			sendLog(context, "", json);
		} catch (JSONException e) {
		}
	}

	/**
	 * Sends the same fixed fields as reportEvent, plus eventValue under event_value, with no keys
	 * supplied by the caller.
	 */
	public void reportEventValue(String eventId, String eventValue) {

		JSONObject json = new JSONObject();
		
		String roleId = SsjjFNLogManager.getInstance().getRoleId();
		if (roleId == null) {
			roleId = "";
		}
		String roleName = SsjjFNLogManager.getInstance().getRoleName();
		if (roleName == null) {
			roleName = "";
		}
		String serverID = SsjjFNLogManager.getInstance().getServerId();
		if (serverID == null) {
			serverID = "";
		}
		
		String UserId = SsjjFNLogManager.getInstance().getUsername();
		if(TextUtils.isEmpty(UserId)) {
			UserId="0";
		}
		
		try {
			json.put("uid", uid);
			json.put("username", UserId);
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			json.put("server", serverID);
			json.put("roleid", roleId);
			json.put("rolename", roleName);
			json.put("event", eventId);
			json.put("event_value", eventValue);
			sendLog(context, "", json);
		} catch (JSONException e) {}
	}
	
	/**
	 * The roleId argument goes under uid and SsjjFNLogManager's role id goes under roleid.
	 * serverId and roleName come from the arguments.
	 */
	public void reportRoleEnter(String roleName, String roleId, String serverId) {
		String account = SsjjFNLogManager.getInstance().getRoleId();
		if (account == null) {
			account = "";
		}

		String UserId = SsjjFNLogManager.getInstance().getUsername();
		if(TextUtils.isEmpty(UserId)) {
			UserId="0";
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("uid", roleId);
			json.put("username", UserId);
			json.put("logintype", ChannelEnv.loginType);
			json.put("utype", "0");
			json.put("server", serverId);
			json.put("roleid", account);
			json.put("rolename", roleName);
			sendLog(context, "", json);
		} catch (JSONException e) {
		}
	}

	/**
	 * roleId is sent as uid and serverID as server. The username field comes from
	 * SsjjFNLogManager, not from the username argument.
	 */
	public void reportRoleLevel(String roleLevel, String roleId, String username, String serverID) {
		String UserId = SsjjFNLogManager.getInstance().getUsername();
		if(TextUtils.isEmpty(UserId)) {
			UserId="0";
		}

		JSONObject json;
        try {
        	json = new JSONObject();
    		json.put("uid", roleId);
    		json.put("username", UserId);
    		json.put("logintype", ChannelEnv.loginType);
    		json.put("utype", "0");
    		json.put("server", serverID);
			json.put("rolelevel", roleLevel);
			json.put("", username);
			sendLog(context, "", json);
        } catch(JSONException e) {
        }
	}
	
	/**
	 * Unlike sendLog, this hands the caller's listener on so it learns the outcome. With a null
	 * body, the filler's first put throws and its catch swallows it, so the request gets no
	 * projectid, sign or data parameters.
	 */
	void sendSmvalLog(JSONObject body, FNIHttpListener listener) {
		if (body != null) {
			try {
					body.put("smval", "");
					body.put("", "");
					body.put("", "");
					body.put("", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		sendLogWithListener(context, "", body, listener);
	}
	
	/**
	 * UserId is sent as uid and NickName as username. No role or server fields are added here.
	 */
	public void reportUserInfo(String UserId, String NickName) {
		JSONObject json;
        try {
        	json = new JSONObject();
    		json.put("uid", UserId);
    		json.put("username", NickName);
    		json.put("logintype", ChannelEnv.loginType);
    		json.put("utype", "0");
			sendLog(context, "", json);
        } catch(JSONException e) {
        }
	}
	
	/**
	 * Sends no logintype or utype. roleid and rolename come from SsjjFNLogManager, while uid and
	 * server come from the arguments.
	 */
	public void reportPlayerLevel(String currLevel, String roleId, String serverId) {
		String account = SsjjFNLogManager.getInstance().getRoleId();
		if (account == null) {
			account = "";
		}
		String roleName = SsjjFNLogManager.getInstance().getRoleName();
		if (roleName == null) {
			roleName = "";
		}

		String UserId = SsjjFNLogManager.getInstance().getUsername();
		if(TextUtils.isEmpty(UserId)) {
			UserId="0";
		}

		JSONObject json = new JSONObject();
		try {
			json.put("uid", roleId);
			json.put("username", UserId);
			json.put("server", serverId);
			json.put("roleid", account);
			json.put("rolename", roleName);
			json.put("level", currLevel);
			sendLog(context, "", json);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * uid comes from reportLogin. Any Exception inside the try is swallowed, and then nothing is
	 * sent.
	 */
	public void reportPayment(String payMoney) {
		String roleId = SsjjFNLogManager.getInstance().getRoleId();
		if (roleId == null) {
			roleId = "";
		}
		String roleName = SsjjFNLogManager.getInstance().getRoleName();
		if (roleName == null) {
			roleName = "";
		}
		String serverID = SsjjFNLogManager.getInstance().getServerId();
		if (serverID == null) {
			serverID = "";
		}
		
		String UserId = SsjjFNLogManager.getInstance().getUsername();
		if(TextUtils.isEmpty(UserId)) {
			UserId="0";
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("username", UserId);
			json.put("server", serverID);
			json.put("roleid", roleId);
			json.put("rolename", roleName);
			json.put("paynum", payMoney);
			sendLog(context, "", json);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The value stays for every later request. A second call with the same key replaces the value.
	 */
	public void putExtraParam(String key, String value) {
		if (extraParams != null) {
			extraParams.put(key, value);
		}
	}
	
	/**
	 * The value is sent with the next filled request only.
	 */
	public void putPendingParam(String key, String value) {
		if (pendingParams != null) {
			pendingParams.put(key, value);
		}
	}
	
	/**
	 * Does nothing, since every report is sent as soon as it is built and no queue is held here.
	 */
	public void flush() {
	}
	
	/**
	 * The body is empty, so calling this sends nothing.
	 */
	public void reportNoop(String eventName, String actionId,
                           String gameRole, String serverId, String extra) {
	}
	/**
	 * The body is empty, so calling this sends nothing.
	 */
	public void reportNothing(String extra1, String extra2,String extra3) {
	}
}
