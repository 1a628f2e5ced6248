/*
 * Draws a filled band of settable colour and thickness across the top edge of the view.
 */
package com.velretia.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class TopLineView extends View {
    private final Paint paint = new Paint();
    private int lineWidth;

    public TopLineView(Context context) {
        super(context);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        // Each setter calls invalidate so that the change is redrawn.
        invalidate();
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While lineWidth is still zero, the rectangle has no height and nothing shows.
        canvas.drawRect(0, 0, getWidth(), lineWidth, paint);
    }
}
