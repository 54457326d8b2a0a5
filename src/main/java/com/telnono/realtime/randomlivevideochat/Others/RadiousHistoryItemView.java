/*
 * An image view drawn inside a rounded rectangle with 250-pixel corner radii, rebuilt from the
 * view's current width and height on every draw.
 */
package com.telnono.realtime.randomlivevideochat.Others;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RadiousHistoryItemView extends AppCompatImageView {
    public android.graphics.Path clipPath;
    public  android.graphics.RectF bounds;

    public RadiousHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override public void onDraw(android.graphics.Canvas canvas) {
        this.clipPath = new android.graphics.Path();
        this. bounds = new android.graphics.RectF(0, 0, getWidth(), getHeight());
        this.clipPath.addRoundRect(this.bounds, 250f, 250f,android.graphics.Path.Direction.CW);
        // The clip is set before super.onDraw so the image itself is confined to the rounded
        // shape.
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
    }
}
