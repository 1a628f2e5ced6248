/*
 * Keeps the session in a process-wide singleton backed by private preferences. The uid, token and
 * verified flag are read once when the instance is built and are written back together by
 * saveAccount. The channel is resolved separately by init.
 */
package com.velretia.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velretia.sdk.ChannelStore;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;

public class SdkStore {
    private static SdkStore instance;
    public String clientId, clientKey, channel;
    public String uid = "", token = "";
    public boolean verified;
    private final SharedPreferences prefs;

    private SdkStore(Context c) {
        prefs = c.getSharedPreferences(SdkConfig.userFile, Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        token = prefs.getString("token", "");
        verified = prefs.getBoolean("sm", false);
    }

    /**
     * The first caller's context opens the preferences; contexts passed later are ignored.
     */
    public static synchronized SdkStore getInstance(Context c) {
        if (instance == null) instance = new SdkStore(c);
        return instance;
    }

    public void init(Activity a) {
        Object cid = XSDK.getInstance().getFileContent(a).get("cid");
        // A non-empty cid from the SDK file content wins; otherwise the channel comes from
        // ChannelStore.
        channel = cid != null && !TextUtils.isEmpty(cid.toString()) ? cid.toString() : ChannelStore.getChannelId(a);
    }

    public boolean isLoggedIn() {
        // Only the uid is checked, so a stored uid with an empty token still counts as logged in.
        return !TextUtils.isEmpty(uid);
    }

    public void saveAccount(String uid, String token, boolean verified) {
        this.uid = uid;
        this.token = token;
        this.verified = verified;
        // The fields change at once, while apply writes the preferences in the background.
        prefs.edit().putString("uid", uid).putString("token", token).putBoolean("sm", verified).apply();
    }

    public void clearAccount() {
        // Clearing stores empty strings and false, so isLoggedIn returns false afterwards.
        saveAccount("", "", false);
    }
}
