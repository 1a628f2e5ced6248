package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velretia.sdk.XSDK;
import com.velretia.sdk.store.SdkStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RealNameTest extends AppTestBase {
    MainActivity activity;
    Dialog dialog;
    List<EditText> fields = new ArrayList<EditText>();

    void open() throws Exception {
        activity = start();
        await(login());
        dialog = ShadowDialog.getLatestDialog();
        collect(dialog.getWindow().getDecorView());
    }

    @Test
    public void refusesMissingOrWrongInput() throws Exception {
        open();
        click(dialog, "确认");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        fields.get(0).setText("张三");
        click(dialog, "确认");
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("service/mycenter/bind_card_do").isEmpty());

        fields.get(1).setText("110105194912310021");
        click(dialog, "确认");
        await(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        click(dialog, "下次提示");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void validIdVerifiesTheAccount() throws Exception {
        open();
        fields.get(0).setText("张三");
        fields.get(1).setText("11010519491231002X");
        click(dialog, "确认");

        await(() -> !dialog.isShowing());
        assertTrue(SdkStore.getInstance(activity).verified);
    }

    Result login() {
        Result r = new Result();
        XSDK.getInstance().login(activity, r);
        return r;
    }

    void collect(View v) {
        if (v instanceof EditText) fields.add((EditText) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i));
        }
    }
}
