/*
 * Glide target that puts the loaded bitmap straight into one image view.
 */
package app.chat.ui;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ProfileBitmapTarget extends SimpleTarget<Bitmap> {
    public final ImageView imageView;

    public ProfileBitmapTarget(UserProfileFragment userProfileFragment, ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The transition argument is ignored, so the bitmap appears without animation.
        this.imageView.setImageBitmap(bitmap);
    }
}
