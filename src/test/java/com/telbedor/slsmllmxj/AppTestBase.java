/*
 * Base for the Robolectric tests. Before each test it starts a local server on a free port, points
 * the API and log URLs at it, and resets SDK statics by reflection so no state carries over. After
 * each test it stops the server. Helpers wait for asynchronous replies, read the logs the server
 * received, and click views by their text.
 */
package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.qq.gdt.action.GDTAction;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.grant.GrantHelper;
import com.velretia.sdk.login.LoginManager;
import com.velretia.sdk.pay.PayManager;
import com.velretia.sdk.realname.RealNameDialog;
import com.velretia.sdk.stats.EventLogger;
import com.velretia.sdk.store.SdkStore;
import com.velretia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the stand-in server on loopback, points the app at it and clears the SDK's singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port.
        server = new StandInServer(0, "demo", "demo-key", "1.0.1", "https://dl.example/app.apk");
        SdkConfig.gameApiUrl = server.url();
        SsjjFNLang.LOG_YD_URL = server.url() + "log";
        SsjjFNLang.LOG_URL_YD_ERROR = server.url() + "yd_error";
        SsjjFNLang.LOG_URL_FN_ERROR = server.url() + "fn_error";
        // Each named static is reset, so every test builds the SDK, its store and its managers
        // afresh.
        clear(XSDK.class, "instance", "tempHideBtn", "xwanHidden", "isGdtOpen", "isTTOpen");
        clear(SdkStore.class, "instance");
        clear(LoginManager.class, "instance");
        clear(EventLogger.class, "reporter");
        clear(GrantHelper.class, "asked");
        clear(PayManager.class, "pendingOrderId");
        clear(RealNameDialog.class, "dialog");
        clear(AppLog.class, "lastConfig");
        GDTAction.actions.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void clear(Class<?> c, String... names) throws Exception {
        for (String name : names) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            // Boolean fields go back to false and every other field to null. Only object or
            // boolean statics can be named here, because null cannot be set into another primitive
            // type.
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    protected MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds; FNHttp answers on its own thread. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Waits up to ten seconds, idling the main looper every 20 ms so posted UI callbacks get
        // to run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // Fails with "timed out" once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected Result await(Result result) throws Exception {
        // Done is set by either listener method, so this waits for success or failure alike.
        await(() -> result.done);
        return result;
    }

    /** The data JSON of each log the log server received. */
    protected List<JSONObject> logs() throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        // Each log request carries its payload as a JSON string in the data parameter.
        for (Map<String, String> p : server.requests("log")) list.add(new JSONObject(p.get("data")));
        return list;
    }

    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText also matches text that contains the string, ignoring case, so exact
        // equality is checked below; null is returned when nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    static void click(Dialog dialog, String text) {
        // Throws NullPointerException when no view has exactly this text.
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Records whichever outcome arrives. The fields are volatile because the waiting loop polls
     * them.
     */
    protected static class Result implements SdkListener {
        volatile boolean done;
        volatile Bundle data;
        volatile int code;
        volatile String msg;

        public void onSuccess(Bundle data) {
            this.data = data;
            done = true;
        }

        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }
}
