/*
 * Adds a small button to the top-left of the activity's content view unless the SDK hides it.
 * Clicking it opens the user-centre page in the system browser, with the stored uid and token as
 * query parameters.
 */
package com.velretia.sdk.xwan;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.store.SdkStore;

public class XwanStarter {
    public static void start(final Activity activity) {
        if (XSDK.isHideXwan() || XSDK.isHideBtnTemp()) return;
        Button button = new Button(activity);
        button.setText("我的");
        button.setTextSize(12f);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The store is read at click time, so the page gets the session that is current
                // then, not the one at start.
                SdkStore s = SdkStore.getInstance(activity);
                ApkUtil.showBySystemBrower(activity, SdkConfig.gameApiUrl + SdkConfig.mycenterPath + "?uid=" + s.uid + "&token=" + s.token);
            }
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // -2 is WRAP_CONTENT for both width and height.
        content.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.LEFT));
    }
}
