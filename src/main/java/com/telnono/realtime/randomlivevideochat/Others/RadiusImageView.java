/*
 * An image view clipped to a rounded rectangle with 250-pixel corner radii, sized to the view on
 * every draw.
 */
package com.telnono.realtime.randomlivevideochat.Others;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RadiusImageView extends AppCompatImageView {
    public Path clipPath;
    public RectF bounds;

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override public void onDraw(android.graphics.Canvas canvas) {
        // A fresh path and rectangle on each draw keep the clip in step with size changes between
        // frames.
        this.clipPath = new android.graphics.Path();
        this. bounds = new android.graphics.RectF(0, 0, getWidth(), getHeight());
        this.clipPath.addRoundRect(this.bounds, 250f, 250f,android.graphics.Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
    }
}
