/*
 * Holds a request's fixed base url and its ordered params, and renders them as a full URL.
 */
package com.lanvelor.fnsdk.core.http;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

// A request's URL and params.
public class FNHttpRequest {
    final String url;
    final SsjjFNParams params = new SsjjFNParams();

    FNHttpRequest(String url) {
        this.url = url;
    }

    public FNHttpRequest addParam(String k, String v) {
        params.put(k, v);
        return this;
    }

    public String getFullUrl(boolean encode) {
        // The encoded form goes through toUrl; the plain form below appends values as they are, so
        // a null value shows as "null".
        if (encode) return SsjjFNUtility.toUrl(url, params);
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (String k : params.keys()) {
            sb.append(sep).append(k).append('=').append(params.get(k));
            sep = '&';
        }
        return sb.toString();
    }
}
