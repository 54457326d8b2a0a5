/*
 * Stand-in for Fresco. The served version that this code was written for (the last with
 * AbstractAnimatedDrawable) cannot start on this Android version: Fresco.initialize fails on a
 * framework class the platform no longer has. SimpleDraweeView is an ImageView showing the Uri.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }

    public void onRelease(String id) {
    }
}
