/*
 * Glide target that behaves like RoundedAvatarTarget. On load, the bitmap is wrapped in a
 * RoundedBitmapDrawable from the owner's context resources, made circular, and set on the image
 * view of the holder given at construction. That holder should still belong to the intended row
 * when Glide calls back.
 */
package app.chat.adapter;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

public class RoundedAvatarTargetCopy extends SimpleTarget<Bitmap> {

    public final HistoryAdapter owner;
    public final HistoryAdapter.HistoryViewHolder holder;

    public RoundedAvatarTargetCopy(final HistoryAdapter owner, final HistoryAdapter.HistoryViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> animation) {
        // The cast leaves the value unchanged, since resource is already typed as a Bitmap.
        final Bitmap bitmap = (Bitmap) resource;
        final Resources resources = this.owner.context.getResources();
        RoundedBitmapDrawable circularBitmapDrawable;
        if (Build.VERSION.SDK_INT >= 21) {
            circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        } else {
            circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
        }
        circularBitmapDrawable.setCircular(true);
        this.holder.image.setImageDrawable(circularBitmapDrawable);
    }

}
