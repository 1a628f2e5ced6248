/*
 * Splits a URL at its first '?' into a base and params, URL-decoding values but not keys:
 * "h/p?a=1&b=x%20y&&c" gives base "h/p", a="1", b="x y" and c="".
 */
package com.lanvelor.fnsdk.core.util;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.net.URLDecoder;

// Splits a URL into its base and its decoded query params.
public class NetUtils {
    public static class UrlEntity {
        public String baseUrl;
        public SsjjFNParams params;
    }

    public static UrlEntity parse(String url) throws java.io.UnsupportedEncodingException {
        UrlEntity ue = new UrlEntity();
        ue.params = new SsjjFNParams();
        int q = url.indexOf('?');
        ue.baseUrl = q < 0 ? url : url.substring(0, q);
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                if (pair.length() == 0) continue;
                int e = pair.indexOf('=');
                // Only the first '=' splits a pair, so "k=a=b" gives value "a=b"; a repeated key
                // keeps its last value.
                ue.params.add(e < 0 ? pair : pair.substring(0, e), e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
            }
        }
        return ue;
    }
}
