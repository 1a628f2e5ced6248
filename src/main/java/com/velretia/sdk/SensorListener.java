/*
 * Watches sensor readings and opens a helper page in the system browser on a hard shake, at most
 * once every three seconds.
 */
package com.velretia.sdk;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.lanvelor.fnsdk.core.util.ApkUtil;

public class SensorListener implements SensorEventListener {
    private final XSDK sdk;
    private final Activity activity;
    /**
     * Starting at -3000 lets the first hard shake pass the 3000 ms gap check.
     */
    private long lastOpen = -3000;

    public SensorListener(XSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude in units of gravity: (0, 0, 29.4) gives about 3.0, which passes the 2.5
        // threshold.
        sdk.scale = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        if (sdk.scale > 2.5f && now - lastOpen >= 3000) {
            lastOpen = now;
            ApkUtil.showBySystemBrower(activity, SdkConfig.gameApiUrl + SdkConfig.helperPath);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
