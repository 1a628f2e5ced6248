/*
 * Checks the name and ID number typed into the real-name dialog, then posts them with the stored
 * session to the bind endpoint. On success it marks the stored account as verified and closes the
 * dialog. HttpUtil delivers the reply on the UI thread, so the callback can touch the dialog and
 * show toasts directly.
 */
package com.velretia.sdk.realname;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.store.SdkStore;
import com.velretia.sdk.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfirmClickListener implements View.OnClickListener {
    private final RealNameDialog dialog;
    private final RealNameDialog.InputRow nameRow;
    private final RealNameDialog.InputRow idRow;
    private final Context context;

    public ConfirmClickListener(RealNameDialog dialog, RealNameDialog.InputRow nameRow,
                                RealNameDialog.InputRow idRow, Context context) {
        this.dialog = dialog;
        this.nameRow = nameRow;
        this.idRow = idRow;
        this.context = context;
    }

    public void onClick(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty and is stopped by
        // the checks below.
        String name = nameRow.input.getText().toString().trim();
        String idCard = idRow.input.getText().toString().trim();
        if (name.length() == 0) {
            toast("请输入真实姓名");
            return;
        }
        if (idCard.length() == 0) {
            toast("请输入身份证号码");
            return;
        }
        // The uid and token are captured now, so the account saved on success is the one the
        // request was sent for.
        final SdkStore store = SdkStore.getInstance(context);
        final String uid = store.uid;
        final String token = store.token;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("name", name);
        params.put("id_card", idCard);
        // The cast requires the context passed in to be an Activity.
        HttpUtil.post((Activity) context, SdkConfig.bindCardPath, params, new SdkListener() {
            public void onSuccess(Bundle data) {
                // A back-key press sets cancelled; a success arriving after that is dropped
                // without saving or toasting.
                if (dialog.cancelled) {
                    return;
                }
                store.saveAccount(uid, token, true);
                RealNameDialog.dismissDialog();
                toast("实名认证成功");
            }

            public void onFailed(int code, String msg) {
                toast(msg);
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
