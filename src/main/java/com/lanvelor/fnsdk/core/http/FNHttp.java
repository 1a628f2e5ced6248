/*
 * Builds one HTTP request, with its fields set first and exec sending it on a new thread. The
 * before listener can add params, the method chooses a query string for GET or a form body for
 * POST, the server's Date header updates the server clock, and the after listener always gets the
 * response on that same worker thread.
 */
package com.lanvelor.fnsdk.core.http;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// The app's HTTP client: one request per call of exec, sent on a new thread.
public class FNHttp {
    private String url;
    private String method = "GET";
    private FNHttpBeforeRequestListener before;
    private FNHttpAfterRequestListener after;

    public static FNHttp create() {
        return new FNHttp();
    }

    public FNHttp url(String url) {
        this.url = url;
        return this;
    }

    public FNHttp method(String method) {
        this.method = method;
        return this;
    }

    public FNHttp beforeRequestAsync(FNHttpBeforeRequestListener l) {
        before = l;
        return this;
    }

    public FNHttp afterRequestAsync(FNHttpAfterRequestListener l) {
        after = l;
        return this;
    }

    /**
     * Every call starts its own thread, so one builder can be executed more than once.
     */
    public void exec(Context context) {
        new Thread() {
            public void run() {
                send();
            }
        }.start();
    }

    void send() {
        FNHttpRequest req = new FNHttpRequest(url);
        FNHttpResponse res = new FNHttpResponse(req);
        HttpURLConnection c = null;
        try {
            // Runs before the URL is built, so params added here land in the query string or the
            // POST body.
            if (before != null) before.beforeRequest(req);
            boolean post = "POST".equalsIgnoreCase(method);
            // GET carries the params URL-encoded in the query; POST uses the bare url and sends
            // them in the body instead.
            c = (HttpURLConnection) new URL(post ? url : req.getFullUrl(true)).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (post) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                String body = SsjjFNUtility.toUrl("", req.params);
                OutputStream out = c.getOutputStream();
                // Drops the leading '?' that toUrl("", ...) produces, so params a=1 and b=2 are
                // sent as "a=1&b=2".
                out.write(body.substring(body.length() > 0 ? 1 : 0).getBytes("UTF-8"));
                out.close();
            }
            res.httpCode = c.getResponseCode();
            long date = c.getHeaderFieldDate("Date", 0);
            // The Date header comes back in milliseconds since the epoch; dividing by 1000 gives
            // the seconds that setServerTime expects.
            if (date > 0) SsjjFNLogManager.getInstance().setServerTime(date / 1000);
            // Codes of 400 and above have their body on the error stream, which may be null.
            InputStream in = res.httpCode < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) bo.write(buf, 0, n);
                in.close();
                res.data = bo.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtil.e("http " + url + ": " + e);
            // On any failure data is null and msg holds the exception text; httpCode stays 0 if no
            // response code was read.
            res.data = null;
            res.msg = e.getMessage();
        } finally {
            if (c != null) c.disconnect();
        }
        if (after != null) after.afterRequest(res);
    }
}
