/*
 * Demo activity that builds its buttons in code and initialises the SDK. Each tap is routed by the
 * button's label to an SDK call, and every lifecycle callback and activity result is forwarded to
 * the SDK singleton. The outcome of each action is shown as a short toast.
 */
package com.telbedor.slsmllmxj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velretia.sdk.InitInfo;
import com.velretia.sdk.ProductInfo;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;

public class MainActivity extends Activity implements View.OnClickListener {
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These labels also serve as action keys: onClick compares against the same strings, so
        // renaming one here needs the same change there.
        addButton("登录");
        addButton("注销");
        addButton("支付");
        addButton("检查更新");
        addButton("升级日志");
        setContentView(layout);

        InitInfo info = new InitInfo();
        info.clientId = "demo";
        info.clientKey = "demo-key";
        info.channel = "1001";
        // Init runs before the sensor setup and before any button can be tapped; its listener
        // toasts the outcome.
        XSDK.getInstance().init(this, info, new ResultListener("初始化"));
        XSDK.getInstance().GetSensorManager(this);
    }

    private void addButton(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
    }

    @Override
    public void onClick(View v) {
        XSDK sdk = XSDK.getInstance();
        // Dispatch compares the label text, not the view id.
        String text = ((Button) v).getText().toString();
        if ("登录".equals(text)) {
            sdk.login(this, new ResultListener(text));
        } else if ("注销".equals(text)) {
            sdk.logout(this, new ResultListener(text));
        } else if ("支付".equals(text)) {
            ProductInfo product = new ProductInfo();
            product.productName = "60元宝";
            product.price = 600;
            // The timestamp suffix gives each tap a distinct order id.
            product.cpOrderId = "cp" + System.currentTimeMillis();
            sdk.pay(this, product, new ResultListener(text));
        } else if ("检查更新".equals(text)) {
            sdk.checkUpdate(this, new ResultListener(text));
        } else {
            Bundle role = new Bundle();
            role.putString(XSDK.LOG_KEY_ROLEID, "10001");
            role.putString(XSDK.LOG_KEY_ROLENAME, "少侠");
            role.putString(XSDK.LOG_KEY_SERVERID, "1");
            role.putString(XSDK.LOG_KEY_LEVEL, "2");
            sdk.log(this, XSDK.LEVEL_UP, role);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from onSuccess; a failure, or no callback at all, leaves it
        // running.
        XSDK.getInstance().showExitDialog(this, new SdkListener() {
            @Override
            public void onSuccess(Bundle data) {
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook calls super first, then the matching SDK hook with this activity.
        XSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives the SDK its teardown after the activity's own.
        XSDK.getInstance().release(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the SDK can match its own request codes.
        XSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Shows a toast naming the action, with the failure message appended on failure.
     */
    private class ResultListener implements SdkListener {
        private final String action;

        ResultListener(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess(Bundle data) {
            Toast.makeText(MainActivity.this, action + "成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(int code, String msg) {
            Toast.makeText(MainActivity.this, action + "失败：" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
