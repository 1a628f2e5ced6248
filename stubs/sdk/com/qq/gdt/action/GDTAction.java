// Stand-in for the ad SDK's GDTAction: keeps what it is given, does nothing else.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static String appId, posId, channel;
    public static List<String> actions = new ArrayList<String>();

    public static void init(Context context, String appId, String posId, String channel) {
        GDTAction.appId = appId;
        GDTAction.posId = posId;
        GDTAction.channel = channel;
    }

    public static void logAction(String action) {
        actions.add(action);
    }
}
