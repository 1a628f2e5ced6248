/*
 * Checks the account flow against the local server. A first login registers a guest and leaves the
 * real-name dialog up, and a second login reuses the stored account through auto login. It also
 * checks that logout clears the account and that a bad sign or a refused token is handled.
 */
package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velretia.sdk.ClientConfig;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.store.SdkStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountTest extends AppTestBase {

    @Test
    public void guestLoginRegistersThenAutoLogs() throws Exception {
        MainActivity activity = start();
        List<String> regs = new ArrayList<String>();
        // Collects every registration uid the SDK reports.
        XSDK.getInstance().setRegistListener(regs::add);

        Result first = login(activity);
        String uid = first.data.getString("uid");
        assertNotNull(first.data.getString("token"));
        assertEquals(Arrays.asList(uid), regs);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The second login must return the same uid without registering again, and the server must
        // see exactly one auto_login call.
        assertEquals(uid, login(activity).data.getString("uid"));
        assertEquals(1, regs.size());
        assertEquals(1, server.requests("service/user/auto_login").size());
    }

    @Test
    public void logoutForgetsTheAccount() throws Exception {
        MainActivity activity = start();
        String uid = login(activity).data.getString("uid");
        Result out = new Result();

        XSDK.getInstance().logout(activity, out);

        assertTrue(out.done);
        assertFalse(SdkStore.getInstance(activity).isLoggedIn());
        // After logout, the next login must create a different account.
        assertNotEquals(uid, login(activity).data.getString("uid"));
    }

    @Test
    public void badKeyFailsAndARefusedTokenMakesANewGuest() throws Exception {
        MainActivity activity = start();
        List<String> regs = new ArrayList<String>();
        XSDK.getInstance().setRegistListener(regs::add);
        // A wrong client key makes the sign mismatch, and the server answers with code 1 and its
        // sign-error message.
        ClientConfig.clientKey = "wrong";
        Result bad = login(activity);
        assertEquals(1, bad.code);
        assertEquals("签名错误", bad.msg);

        ClientConfig.clientKey = "demo-key";
        // A stored account whose token the server refuses must lead to a new guest with a new
        // token, reported once to the listener.
        SdkStore.getInstance(activity).saveAccount("10001", "bad", false);
        Result r = login(activity);
        assertEquals(Arrays.asList(r.data.getString("uid")), regs);
        assertNotEquals("bad", r.data.getString("token"));
    }

    @Test
    public void resumeReshowsTheRealNameDialogAndStopHidesIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        login(controller.get());

        // Stopping the activity must hide the dialog, and restarting and resuming must show it
        // again.
        controller.pause().stop();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.restart().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Starts a login and blocks until its listener has been called.
     */
    Result login(Activity activity) throws Exception {
        Result r = new Result();
        XSDK.getInstance().login(activity, r);
        return await(r);
    }
}
