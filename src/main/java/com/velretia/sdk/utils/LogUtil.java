/*
 * Writes info logs under the SDK tag, and can toast the SDK version together with the current
 * channel from the session store.
 */
package com.velretia.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.store.SdkStore;

public class LogUtil {
    public static void i(String msg) {
        Log.i(SdkConfig.sdkTag, msg);
    }

    public static void toastSdkInfo(Context context) {
        Toast.makeText(context, "SDK " + XSDK.VERSION + " 渠道 " + SdkStore.getInstance(context).channel, Toast.LENGTH_SHORT).show();
    }
}
