/*
 * Glide SimpleTarget that puts the drawable on the ImageView given at construction once loading
 * finishes, replacing whatever that view showed before; the view must outlive the request.
 */
package app.chat.ui;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image target that shows the loaded drawable in the given image view.
 */

public class DrawableImageTarget extends  SimpleTarget<GlideDrawable>
{
	public final ImageView imageView;
	public DrawableImageTarget(UserProfileFragment profileFragment, ImageView imageView)
	{
		this.imageView = imageView;
	}

	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition)
	{
		imageView.setImageDrawable(resource);
	}
}
