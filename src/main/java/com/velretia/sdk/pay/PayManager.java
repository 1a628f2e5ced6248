/*
 * Runs a payment in two phases. pay posts the order, stores its id, activity and listener in
 * statics, and opens the returned pay_url with REQUEST_CODE. confirm then runs on that request's
 * result or on the next resume, whichever comes first, and asks the server whether the order was
 * paid. Only one payment can be pending at a time.
 */
package com.velretia.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velretia.sdk.ProductInfo;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.store.SdkStore;
import com.velretia.sdk.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
    public static final int REQUEST_CODE = 0x5d01;
    public static final int PAY_UNFINISHED = 1;
    public static final int NOT_LOGGED_IN = 2;

    private static String pendingOrderId;
    private static Activity pendingActivity;
    private static SdkListener pendingListener;

    public static void pay(final Activity activity, ProductInfo product, final SdkListener listener) {
        SdkStore store = SdkStore.getInstance(activity);
        if (!store.isLoggedIn()) {
            // Fails at once with NOT_LOGGED_IN, without sending any request.
            listener.onFailed(NOT_LOGGED_IN, "请先登录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", store.uid);
        params.put("token", store.token);
        params.put("product_name", product.productName);
        params.put("price", String.valueOf(product.price));
        params.put("cp_order_id", product.cpOrderId);
        HttpUtil.post(activity, SdkConfig.payOrderPath, params, new SdkListener() {
            public void onSuccess(Bundle data) {
                // Stored only after the server answers, so a failed order leaves no pending
                // confirm.
                pendingOrderId = data.getString("order_id");
                pendingActivity = activity;
                pendingListener = listener;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("pay_url")));
                activity.startActivityForResult(intent, REQUEST_CODE);
            }

            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Other request codes are ignored here.
            confirm();
        }
    }

    public static void onResume() {
        confirm();
    }

    private static void confirm() {
        final String orderId = pendingOrderId;
        if (orderId == null) {
            return;
        }
        // Cleared before the post, so when both onActivityResult and onResume fire, the second
        // call returns at once and the check runs only once.
        pendingOrderId = null;
        // Copied to locals because a new pay may replace the statics before this reply arrives.
        final SdkListener listener = pendingListener;
        SdkStore store = SdkStore.getInstance(pendingActivity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", store.uid);
        params.put("token", store.token);
        params.put("order_id", orderId);
        HttpUtil.post(pendingActivity, SdkConfig.payResultPath, params, new SdkListener() {
            public void onSuccess(Bundle data) {
                // Any value other than "1", a missing one included, reports PAY_UNFINISHED.
                if ("1".equals(data.getString("paid"))) {
                    Bundle result = new Bundle();
                    result.putString("order_id", orderId);
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(PAY_UNFINISHED, "支付未完成");
                }
            }

            public void onFailed(int code, String msg) {
                // A failed query still consumes the pending order; it is not retried.
                listener.onFailed(code, msg);
            }
        });
    }
}
