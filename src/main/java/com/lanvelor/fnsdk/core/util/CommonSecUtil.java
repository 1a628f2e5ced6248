/*
 * Produces one-line Base64 text from a string whose bytes are mixed with a repeating key: "AB"
 * with key "a" gives bytes 0x20 0x23, which encode as "ICM=".
 */
package com.lanvelor.fnsdk.core.util;

import android.util.Base64;

import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.nio.charset.Charset;

// Base64 of a string XORed with a repeating key.
public class CommonSecUtil {
    public static String ss2 = SsjjFNUtility.dd("");

    public static String encode(String s, String key) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] b = s.getBytes(utf8);
        byte[] k = key.getBytes(utf8);
        for (int i = 0; k.length > 0 && i < b.length; i++) b[i] ^= k[i % k.length];
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }
}
