/*
 * Glide target that draws a loaded bitmap as a circular avatar in a HistoryAdapter row. When the
 * bitmap arrives, it is wrapped in a RoundedBitmapDrawable built from the owner's context
 * resources, made circular, and set on the holder's image view. The holder is fixed at
 * construction, so the image goes to whichever view that holder has when Glide calls back.
 */
package app.chat.adapter;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

public class RoundedAvatarTarget extends SimpleTarget<Bitmap> {

    public final HistoryAdapter owner;
    public final HistoryAdapter.HistoryViewHolder holder;

    public RoundedAvatarTarget(final HistoryAdapter owner, final HistoryAdapter.HistoryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> glideAnimation) {
        final Resources resources = this.owner.context.getResources();
        RoundedBitmapDrawable circularBitmapDrawable;
        if (Build.VERSION.SDK_INT >= 21) {
            circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource);
        } else {
            circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource);
        }

        // setCircular sets the corner radius to half the shorter side, so the avatar draws as a
        // circle.
        circularBitmapDrawable.setCircular(true);
        this.holder.image.setImageDrawable(circularBitmapDrawable);
    }

}
