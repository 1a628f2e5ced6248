package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velretia.sdk.ProductInfo;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.pay.PayManager;
import com.telbedor.slsmllmxj.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PayTest extends AppTestBase {
    MainActivity activity;

    @Test
    public void payNeedsALogin() throws Exception {
        activity = start();
        Result r = pay();
        assertEquals(PayManager.NOT_LOGGED_IN, r.code);
        assertEquals("请先登录", r.msg);
        assertTrue(server.requests("service/pay/order").isEmpty());
    }

    @Test
    public void payOpensTheOrderAndConfirmsItOnReturn() throws Exception {
        activity = start();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the permission request
        }
        Result login = new Result();
        XSDK.getInstance().login(activity, login);
        await(login);

        Result first = pay();
        ShadowActivity.IntentForResult sent = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, sent.intent.getAction());
        assertEquals(server.url() + "pay?order_id=1", sent.intent.getDataString());
        assertEquals(PayManager.REQUEST_CODE, sent.requestCode);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        await(first);
        assertEquals(PayManager.PAY_UNFINISHED, first.code);
        assertEquals("支付未完成", first.msg);
        XSDK.getInstance().onResume(activity);

        Result second = pay();
        awaitStarted();
        assertEquals(1, server.requests("service/pay/result").size());
        server.markPaid("2");
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertEquals("2", await(second).data.getString("order_id"));
        assertTrue(entry.isFinishing());
    }

    Result pay() {
        ProductInfo product = new ProductInfo();
        product.productName = "60元宝";
        product.price = 600;
        product.cpOrderId = "cp1";
        Result r = new Result();
        XSDK.getInstance().pay(activity, product, r);
        return r;
    }

    ShadowActivity.IntentForResult awaitStarted() throws Exception {
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        await(() -> (sent[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return sent[0];
    }
}
