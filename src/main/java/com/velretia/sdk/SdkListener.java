/*
 * Result callback for SDK actions: a data bundle on success, or a code and message.
 */
package com.velretia.sdk;

import android.os.Bundle;

public interface SdkListener {
    void onSuccess(Bundle data);

    void onFailed(int code, String msg);
}
