/*
 * Empties one text field when its clear control is clicked; the dialog argument is accepted but
 * not kept.
 */
package com.velretia.sdk.realname;

import android.view.View;
import android.widget.EditText;

public class ClearClickListener implements View.OnClickListener {
    private final EditText input;

    public ClearClickListener(RealNameDialog dialog, EditText input) {
        this.input = input;
    }

    public void onClick(View v) {
        input.setText("");
    }
}
