/*
 * Sends an activity state number as the value of an "activity" event.
 */
package com.velretia.sdk.stats;

import android.app.Activity;

public class ActivityLogger {
    public static void log(Activity activity, int state) {
        EventLogger.reporter(activity).reportEventValue("activity", String.valueOf(state));
    }
}
