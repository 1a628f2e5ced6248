/*
 * Persists the distribution channel, a channel info string and a modify time in one private
 * SharedPreferences file whose name and keys come from SdkConfig. Readers turn blank values or the
 * literal text "null" into an empty string, so callers only need to test for emptiness.
 * saveChannel always records the raw value it is given but writes the effective channel id only
 * when none is stored yet, so the first valid channel wins; saveChannelId overwrites without that
 * check.
 */
package com.velretia.sdk;

import android.content.Context;
import android.text.TextUtils;

public class ChannelStore {


    public static String getChannelId(Context context) {

        String channel = context.getSharedPreferences(SdkConfig.channelPrefsFile, Context.MODE_PRIVATE).getString(SdkConfig.channelIdKey, "");
        // Whitespace-only values and "null" in any letter case count as unset; a stored " " or
        // "NULL" both return "".
        if (channel.trim().length() > 0 && !channel.equalsIgnoreCase("null")) {
            return channel;
        } else {
            return "";
        }
    }


    public static void saveModifyTime(Context context, long time) {
        context.getSharedPreferences(SdkConfig.channelPrefsFile, Context.MODE_PRIVATE).edit().putLong(SdkConfig.modifyTimeKey, time).apply();
    }


    public static void saveChannel(Context context, String channel) {
        if (context == null) {
            return;
        }
        // Empty, null or "null" input is dropped without touching either key.
        if (!TextUtils.isEmpty(channel) && !"null".equalsIgnoreCase(channel)) {

            saveRawChannelId(context, channel);


            // The first valid channel sticks as the id: with "a" already stored, a later
            // saveChannel(ctx, "b") updates only the raw key.
            if (TextUtils.isEmpty(getChannelId(context))) {
                saveChannelId(context, channel);
            }
        }
    }

    public static long getModifyTime(Context context) {
        // -1 means no modify time has been saved yet.
        return context.getSharedPreferences(SdkConfig.channelPrefsFile, Context.MODE_PRIVATE).getLong(SdkConfig.modifyTimeKey, -1);
    }


    public static void saveChannelId(Context context, String channel) {
        context.getSharedPreferences(SdkConfig.channelPrefsFile, Context.MODE_PRIVATE).edit().putString(SdkConfig.channelIdKey, channel).apply();
    }


    public static String getChannelInfo(Context context) {
        String channelInfo = context.getSharedPreferences(SdkConfig.channelPrefsFile, Context.MODE_PRIVATE).getString(SdkConfig.channelInfoKey, "");
        if (channelInfo.trim().length() > 0 && !channelInfo.equalsIgnoreCase("null")) {
            return channelInfo;
        } else {
            return "";
        }
    }


    public static void saveChannelInfo(Context context, String channelInfo) {
        context.getSharedPreferences(SdkConfig.channelPrefsFile, Context.MODE_PRIVATE).edit().putString(SdkConfig.channelInfoKey, channelInfo).apply();
    }


    private static void saveRawChannelId(Context context, String channel) {
        context.getSharedPreferences(SdkConfig.channelPrefsFile, Context.MODE_PRIVATE).edit().putString(SdkConfig.channelIdRawKey, channel).apply();
    }
}
