/*
 * Forwards its launch to PayManager.onResume and finishes at once, so it never stays on screen.
 */
package com.velretia.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.velretia.sdk.pay.PayManager;

public class WXPayEventHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayManager.onResume();
        finish();
    }
}
