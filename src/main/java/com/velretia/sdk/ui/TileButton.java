/*
 * A plain Button subclass that adds no behaviour of its own.
 */
package com.velretia.sdk.ui;

import android.content.Context;
import android.widget.Button;

public class TileButton extends Button {
    public TileButton(Context context) {
        super(context);
    }
}
