/*
 * Glide target that puts a loaded avatar drawable into the rounded image view and then opens the
 * main activity's avatar dialog.
 */
package app.listeners;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Others.RadiusImageView;

public class AvatarImageTarget extends ViewTarget<RadiusImageView, GlideDrawable> {
    public final MainActivity activity;

    public AvatarImageTarget(MainActivity activity, RadiusImageView avatarView) {
        super(avatarView);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.view.setImageDrawable(resource);

        // This runs only after a successful load and after the drawable is set, so the dialog
        // opens with the image in place.
        this.activity.avatarDialog.show();
    }


}
