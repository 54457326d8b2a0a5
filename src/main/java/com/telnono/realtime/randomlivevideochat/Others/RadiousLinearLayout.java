/*
 * A LinearLayout whose own drawing in onDraw is clipped to a rounded rectangle with 75-pixel
 * corner radii that match its current size.
 */
package com.telnono.realtime.randomlivevideochat.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RadiousLinearLayout extends LinearLayout {
    public Path clipPath;
    public RectF bounds;

    public RadiousLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override public void onDraw(Canvas canvas) {
        this.clipPath = new Path();
        this. bounds = new RectF(0, 0, getWidth(), getHeight());
        this.clipPath.addRoundRect(this.bounds, 75f, 75f, Path.Direction.CW);
        // The clip must come before super.onDraw, since only drawing issued after it is confined.
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
    }
}
