/*
 * Builds the exit confirmation dialog in code: a white rounded panel with a question and two
 * orange buttons. Exit dismisses the dialog and then calls the listener's onSuccess with null.
 * Cancel only dismisses, so the listener hears nothing, and onFailed is never called from here.
 */
package com.velretia.sdk.exit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretia.sdk.SdkListener;
import com.velretia.sdk.ui.LayoutUtil;
import com.velretia.sdk.ui.TileButton;
import com.velretia.sdk.ui.dialog.DialogFactory;

public class ExitDialogs {
    public static void show(Activity activity, final SdkListener listener) {
        // Runs before any dp call below, which size the padding, corners and buttons.
        LayoutUtil.init(activity);
        final Dialog dialog = DialogFactory.create(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = LayoutUtil.dp(20f);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(LayoutUtil.dp(3f));
        root.setBackgroundDrawable(bg);
        TextView text = new TextView(activity);
        text.setText("确定退出游戏吗？");
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // Bottom padding equal to the panel padding separates the text from the buttons.
        text.setPadding(0, 0, 0, pad);
        root.addView(text);
        // The default horizontal orientation puts exit and cancel side by side.
        LinearLayout buttons = new LinearLayout(activity);
        TileButton exit = button(activity, "退出");
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses first, so the dialog is gone even if onSuccess finishes the activity.
                dialog.dismiss();
                listener.onSuccess(null);
            }
        });
        TileButton cancel = button(activity, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttons.addView(exit);
        buttons.addView(cancel);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }

    private static TileButton button(Activity activity, String label) {
        TileButton b = new TileButton(activity);
        b.setText(label);
        b.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffff7800);
        bg.setCornerRadius(LayoutUtil.dp(3f));
        b.setBackgroundDrawable(bg);
        // Fixed 100 by 40 dp buttons with 7 dp on each side, so the two buttons take 228 dp of
        // width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutUtil.dp(100f), LayoutUtil.dp(40f));
        lp.setMargins(LayoutUtil.dp(7f), 0, LayoutUtil.dp(7f), 0);
        b.setLayoutParams(lp);
        return b;
    }
}
