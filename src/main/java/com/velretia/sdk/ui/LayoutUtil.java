/*
 * Converts dp to pixels and builds pressed and normal backgrounds from asset images. Both use an
 * application context set by init, which must run first.
 */
package com.velretia.sdk.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.lanvelor.fnsdk.core.util.ApkUtil;

public class LayoutUtil {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static int dp(float v) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static StateListDrawable stateDrawable(String normalAsset, String pressedAsset) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, ApkUtil.loadImageFromAssets(context, pressedAsset));
        // The empty state set matches every state, so it must be added after the pressed one or it
        // would always win.
        d.addState(new int[]{}, ApkUtil.loadImageFromAssets(context, normalAsset));
        return d;
    }
}
