/*
 * Closes the real-name dialog without verifying; the dialog argument is unused.
 */
package com.velretia.sdk.realname;

import android.view.View;

public class LaterClickListener implements View.OnClickListener {
    public LaterClickListener(RealNameDialog dialog) {
    }

    public void onClick(View v) {
        RealNameDialog.dismissDialog();
    }
}
