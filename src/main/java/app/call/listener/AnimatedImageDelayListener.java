/*
 * Once an animated image is set, reads its loop count and frame duration from the Fresco drawable
 * by reflection. It then schedules message 1009 on the activity's handler after loops times
 * duration milliseconds.
 */
package app.call.listener;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import java.lang.reflect.Field;

public class AnimatedImageDelayListener extends BaseControllerListener {
	public final DirectCallActivity activity;

	public AnimatedImageDelayListener(DirectCallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		super.onFinalImageSet(id, imageInfo, animatable);
		// A static image gives no Animatable, so nothing is scheduled.
		if (animatable != null) {
			try {
				// Private fields are read by name. If a field is missing or the drawable is
				// another class, the exception is printed and no message is sent.
				Field loopCountField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
				loopCountField.setAccessible(true);
				int loopCount = loopCountField.getInt(animatable);

				Field durationField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
				durationField.setAccessible(true);
				int duration = durationField.getInt(animatable);

				// 전체 재생 시간이 지난 뒤 핸들러에 알린다
				int delay = loopCount * duration;
				// For example, 3 loops of 500 ms each post 1009 after 1500 ms; a zero count or
				// duration posts it at once.
				activity.handler.sendEmptyMessageDelayed(1009, delay);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
