/*
 * Stand-in for Fresco. The served version that this code was written for (the last with
 * AbstractAnimatedDrawable) cannot start on this Android version: Fresco.initialize fails on a
 * framework class the platform no longer has. SimpleDraweeView is an ImageView showing the Uri.
 */
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
