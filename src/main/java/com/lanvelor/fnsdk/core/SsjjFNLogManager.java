/*
 * Process-wide holder of the player's uid, role and server fields, plus an offset to the server's
 * clock; setters store the values, and the fill methods copy them into outgoing JSON without
 * overwriting keys the caller already set.
 */
package com.lanvelor.fnsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

// User, role and server-clock state that the log reports carry.
public class SsjjFNLogManager {
    private static final SsjjFNLogManager instance = new SsjjFNLogManager();
    private String uid = "", smzt = "", roleId = "", roleName = "", serverId = "", level = "";
    private volatile boolean timeSet;
    private volatile long timeOffset;

    public static SsjjFNLogManager getInstance() {
        return instance;
    }

    public void setUid(String v) { uid = v; }
    public void setSMZT(String v) { smzt = v; }
    public void setRoleId(String v) { roleId = v; }
    public void setRoleName(String v) { roleName = v; }
    public void setServerId(String v) { serverId = v; }
    public void setLevel(String v) { level = v; }

    public String getUid() { return uid; }
    /**
     * Returns uid; there is no separate username field.
     */
    public String getUsername() { return uid; }
    public String getSMZT() { return smzt; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getServerId() { return serverId; }

    public void setServerTime(long serverSeconds) {
        // Keeps only the difference from the local clock, so later reads follow the device clock:
        // server 1000 and local 990 give offset 10, and at local 995 getServerTime returns 1005.
        timeOffset = serverSeconds - System.currentTimeMillis() / 1000;
        // Set after the offset, so a reader that sees timeSet true also sees the new offset.
        timeSet = true;
    }

    // seconds by the server's clock, 0 before any reply
    public long getServerTime() {
        return timeSet ? System.currentTimeMillis() / 1000 + timeOffset : 0;
    }

    public void fillJson(JSONObject json) throws JSONException {
        fill(json, "uid", uid);
        fill(json, "username", getUsername());
    }

    public void fillSS(JSONObject json) throws JSONException {
        fill(json, "server", serverId);
        fill(json, "roleid", roleId);
        fill(json, "rolename", roleName);
    }

    public void fillYDExtJson(JSONObject json) throws JSONException {
        fill(json, "level", level);
    }

    private static void fill(JSONObject json, String k, String v) throws JSONException {
        // A key already in the JSON wins, so a caller can override any of these fields by putting
        // it first.
        if (!json.has(k)) json.put(k, v);
    }
}
