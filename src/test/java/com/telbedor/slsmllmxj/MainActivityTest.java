package com.telbedor.slsmllmxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.velretia.sdk.SdkConfig;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.store.SdkStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startInitsTheSdkSendsTheOpenLogAndShowsTheButtons() throws Exception {
        MainActivity activity = start();

        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertEquals("demo-key", SdkStore.getInstance(activity).clientKey);
        for (String text : new String[]{"登录", "注销", "支付", "检查更新", "升级日志", "我的"}) {
            assertNotNull(text, button(activity, text));
        }
        await(() -> server.requests("log").size() >= 1);
        assertEquals("1", logs().get(0).getString("event"));
    }

    @Test
    public void floatingButtonOpensTheUserCentreUnlessHidden() throws Exception {
        MainActivity activity = start();
        SdkStore.getInstance(activity).saveAccount("10001", "tk", true);

        button(activity, "我的").performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkConfig.gameApiUrl + SdkConfig.mycenterPath + "?uid=10001&token=tk", intent.getDataString());

        XSDK.hideXwan();
        assertNull(button(start(), "我的"));
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = start();

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "退出");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstResumeAsksOnceForTheMissingPermissions() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        controller.pause().resume();
        assertSame(request, shadow.getLastRequestedPermission());
    }

    @Test
    public void shakeOpensTheHelpPageOnceEveryThreeSeconds() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity activity = start();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request of the first resume
        }
        float[] shake = {30f, 0f, 0f};

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
        assertEquals(SdkConfig.gameApiUrl + SdkConfig.helperPath, shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    static Button button(MainActivity activity, String text) {
        return (Button) find(activity.findViewById(android.R.id.content), text);
    }
}
