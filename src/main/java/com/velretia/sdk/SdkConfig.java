/*
 * Central mutable static configuration: API base URLs, endpoint paths relative to them,
 * SharedPreferences file and key names, and intent extra names. Static initialisers run in text
 * order, so every name built from appName is fixed when the class loads; reassigning a public
 * field later changes only that field, not the ones derived from it.
 */
package com.velretia.sdk;

public class SdkConfig {
    /**
     * Must stay declared above the fields that concatenate it, since static initialisers run top
     * to bottom.
     */
    private static String appName = "velretia";

    public static String gameApiUrl = "https://api.example/";


    public static String gameApiUrlBackup = "https://api.example/";


    public static String gameApiUrlAlt = "https://api.example/";




    public static String dcsUrl = "http://stats.example/";

    public static String agreementUrl = "https://portal.example/agreement.html";

    public static String logUrl = "https://logs.example/";


    /**
     * Copies gameApiUrl's value at class load; assigning gameApiUrl afterwards does not update
     * this field.
     */
    public static String gameApiUrlFallback = gameApiUrl;


    /**
     * Paths carry no leading slash because every base URL above already ends with one.
     */
    public static String autoLoginPath = "service/user/auto_login";

    public static String loginPath = "oauth2/login";

    public static String regPath = "oauth2/reg";

    public static String phoneLoginPath = "oauth2/phone_login";

    public static String payTypePath = "service/pay/type";

    public static String payOrderPath = "service/pay/order";

    public static String payResultPath = "service/pay/result";

    public static String versionInfoPath = "service/version/get_info";

    public static String quickRegPath = "gad_1/user/qszzreg";
    public static String quickPayPath = "gad_1/user/qszzpay";

    public static String checkSmPath = "oauth2/check_sm";

    public static String bindCardPath = "service/mycenter/bind_card_do";

    public static String mycenterPath = "service/mycenter/main";

    public static String helperPath = "service/mycenter/helper";

    /**
     * Evaluates to "sdk_velretia", which suffixes each preferences file name below;
     * channelPrefsFile, for example, becomes "sp_file_channel_sdk_velretia".
     */
    public static String sdkTag = "sdk_" + appName;

    public static String channelPrefsFile = "sp_file_channel_" + sdkTag;

    /**
     * Keys below all live in channelPrefsFile and are read and written by ChannelStore.
     */
    public static String channelIdKey = "sp_key_channelid";

    public static String channelIdRawKey = "sp_key_channelid_raw";

    public static String modifyTimeKey = "sp_key_app_modify_time";

    public static String channelInfoKey = "sp_key_channel_inf";


    public static String deviceFile = "sp_file_device_" + sdkTag;

    public static String deviceIdKey = "sp_key_deviceid";


    public static String uidFile = "sp_file_uid_" + sdkTag;

    public static String uidKey = "sp_key_uid";


    public static String userFile = "sp_file_user_" + sdkTag;

    public static String normalType = "normal";

    public static String tempType = "temp";


    public static String lastPayIconFile = "sp_file_last_pay_icon_" + sdkTag;

    public static String useTypeKey = "sp_key_use_type";


    public static String cacheListFile = "cz_cahce_list_" + sdkTag;


    /**
     * Built as "com.velretia.channelId"; the two extras below follow the same "com." plus appName
     * pattern.
     */
    public static String channelIdExtra = "com." + appName + ".channelId";

    public static String packageTypeExtra = "com." + appName + ".packageType";

    public static String packageHdExtra = "com." + appName + ".packageHd";

    public static String cidPrefix = "fnweb_cid_";


    public static String getAppName() {
        return appName;
    }
}
