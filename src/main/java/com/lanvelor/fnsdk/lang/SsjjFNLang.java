/*
 * Holds the log endpoint URLs as mutable statics that any code may reassign before sending.
 */
package com.lanvelor.fnsdk.lang;

// Log server URLs; a test or run points them at its own server.
public class SsjjFNLang {
    public static String LOG_YD_URL = "https://logs.example/log";
    public static String LOG_URL_YD_ERROR = "https://logs.example/yd_error";
    public static String LOG_URL_FN_ERROR = "https://logs.example/fn_error";
}
