/*
 * Stand-in for Fresco. The served version that this code was written for (the last with
 * AbstractAnimatedDrawable) cannot start on this Android version: Fresco.initialize fails on a
 * framework class the platform no longer has. SimpleDraweeView is an ImageView showing the Uri.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
