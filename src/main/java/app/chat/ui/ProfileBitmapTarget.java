package app.chat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into the given view. The fragment argument is not stored.
 */
public class ProfileBitmapTarget extends f.b.a.s.g.g_2<Bitmap> {
    public final ImageView imageView;

    public ProfileBitmapTarget(UserProfileFragment userProfileFragment, ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public void f(final Object bitmap, f.b.a.s.f.c_2 glideAnimation) {
        this.imageView.setImageBitmap((Bitmap)bitmap);
    }
}
