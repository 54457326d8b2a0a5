/*
 * Forces a newly set animated image to a loop count of 2, slides activity.slideView in, starts the
 * animation, and schedules message 1009 after two durations. The fields are reached by reflection
 * on the Fresco drawable. Any failure is printed and skips every remaining step, including the
 * start and the message.
 */
package app.call.listener;

import android.graphics.drawable.Animatable;
import android.view.animation.AnimationUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.R;

import java.lang.reflect.Field;

public class AnimatedImageStartListener extends BaseControllerListener {
	public final DirectCallActivity activity;

	public AnimatedImageStartListener(DirectCallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		super.onFinalImageSet(id, imageInfo, animatable);
		if (animatable != null) {
			try {
				Field loopCountField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
				loopCountField.setAccessible(true);
				// The loop count is written before start, and the delay below assumes the same two
				// passes.
				loopCountField.set(animatable, 2);

				Field durationField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
				durationField.setAccessible(true);
				// Duration is read after the loop count is changed; for example, 800 ms gives a
				// 1600 ms delay.
				int duration = durationField.getInt(animatable);
				// The slide animation and the image animation are started together.
				activity.slideView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_slide_down_to_up));
				animatable.start();

				// 두 번 재생이 끝난 뒤 핸들러에 알린다
				activity.handler.sendEmptyMessageDelayed(1009, duration * 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds nothing beyond the base release handling.
	 */
	@Override
	public void onRelease(String id) {
		super.onRelease(id);
	}

}
