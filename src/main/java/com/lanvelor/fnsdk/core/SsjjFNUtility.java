/*
 * String helpers for the log and HTTP code: MD5 of UTF-8 text, query-string building, and Base64
 * transport encoding.
 */
package com.lanvelor.fnsdk.core;

import android.util.Base64;

import com.lanvelor.fnsdk.core.util.ApkUtil;

import java.net.URLEncoder;
import java.nio.charset.Charset;

// String helpers: md5, url building, transport encoding.
public class SsjjFNUtility {
    static final Charset UTF8 = Charset.forName("UTF-8");

    public static String md5(String s) {
        return ApkUtil.encryptionMD5(s.getBytes(UTF8));
    }

    // base + "?" (or "&") + k=v pairs, values URL-encoded
    public static String toUrl(String base, SsjjFNParams params) {
        StringBuilder sb = new StringBuilder(base);
        // A base that already has a query gets '&' before the first pair: base "h/p" with a=1 and
        // b="x y" gives "h/p?a=1&b=x+y", and base "" gives "?a=1&b=x+y".
        char sep = base.indexOf('?') < 0 ? '?' : '&';
        try {
            for (String k : params.keys()) {
                String v = params.get(k);
                // A null value is sent as an empty value, and keys are appended without encoding.
                sb.append(sep).append(k).append('=').append(URLEncoder.encode(v == null ? "" : v, "UTF-8"));
                sep = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
        }
        return sb.toString();
    }

    public static String de(String s) {
        // NO_WRAP keeps the output on one line, with no trailing newline.
        return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
    }

    // hidden strings stay as given
    public static String dd(String s) {
        return s;
    }
}
