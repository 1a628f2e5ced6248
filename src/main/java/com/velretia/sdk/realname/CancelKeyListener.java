/*
 * Handles the back key on the real-name dialog. It flags the dialog as cancelled and closes it, so
 * a bind reply that arrives later is ignored.
 */
package com.velretia.sdk.realname;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class CancelKeyListener implements DialogInterface.OnKeyListener {
    private final RealNameDialog dialog;

    public CancelKeyListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Any other key returns false, so the dialog keeps its default handling for it.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        dialog.cancelled = true;
        RealNameDialog.dismissDialog();
        return true;
    }
}
