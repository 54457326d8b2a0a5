/*
 * Starts a loaded animated preview with a fixed loop count and slides the preview image in. After
 * two animation lengths it asks the fragment's handler to continue with message 104. It reads the
 * animation's private fields by reflection, so it depends on the drawable being an
 * AbstractAnimatedDrawable.
 */
package app.chat.ui;

import android.graphics.drawable.Animatable;
import android.view.animation.AnimationUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.telnono.realtime.randomlivevideochat.R;

import java.lang.reflect.Field;

public class AnimatedImageListener extends BaseControllerListener
{
	public final MainFragment fragment;

	public AnimatedImageListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable)
	{
		super.onFinalImageSet(id, imageInfo, animatable);

		if (animatable != null) {
			// If the drawable is not an AbstractAnimatedDrawable, or the private fields are
			// missing, the exception is printed and swallowed, and no animation or message 104
			// follows.
			try {
				// play the animation twice, then hide the preview after both loops
				Field mLoopCountField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
				mLoopCountField.setAccessible(true);
				mLoopCountField.set(animatable, 2);
				Field mDurationMsField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
				mDurationMsField.setAccessible(true);
				int mDurationMs = mDurationMsField.getInt(animatable);
				fragment.previewImage.startAnimation(AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_slide_down_to_up));
				animatable.start();
				// The delay is twice one loop's length, for example a 1500 ms loop gives 3000 ms.
				fragment.handler.sendEmptyMessageDelayed(104, mDurationMs * 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRelease(String id)
	{
		super.onRelease(id);
	}
}
