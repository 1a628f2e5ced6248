/*
 * Empty subclass that places the inherited pay event handling activity under this application's
 * wxapi package.
 */
package com.telbedor.slsmllmxj.wxapi;

import com.velretia.sdk.wxapi.WXPayEventHandlerActivity;

public class WXPayEntryActivity extends WXPayEventHandlerActivity {
}
