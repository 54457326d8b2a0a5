package app.chat.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import f.b.a.o.k.e.b;
import f.b.a.s.f.c_2;
import f.b.a.s.g.g_2;

/**
 * Image target that shows the loaded drawable in the given image view.
 */

public class DrawableImageTarget extends  g_2<b>
{
	public final ImageView imageView;
	public DrawableImageTarget(UserProfileFragment profileFragment, ImageView imageView)
	{
		this.imageView = imageView;
	}

	@Override
	public void f(b resource, c_2 transition)
	{
		// The resource is used directly as a Drawable and replaces whatever the view showed. The
		// transition is not used.
		Drawable drawable = resource;
		imageView.setImageDrawable(drawable);
	}
}
