/*
 * Fresco listener that, once an animated image is set, forces two loops through a private field,
 * slides the fragment's animationView in with anim_slide_down_to_up, starts the animation and
 * schedules message 1014 on the fragment's handler for when both loops end. An exception at any
 * step skips all later steps and is only logged.
 */
package app.chat.ui;

import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.telnono.realtime.randomlivevideochat.R;

import java.lang.reflect.Field;

public class LoopingImageListener extends BaseControllerListener {

    public final CallFragment fragment;

    public LoopingImageListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);

        if (animatable == null) {
            return;
        }

        try {
            // Force the animation to play twice through its private loop counter
            Field loopCountField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
            loopCountField.setAccessible(true);
            loopCountField.set(animatable, 2);

            Field durationField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
            durationField.setAccessible(true);

            // The delay below uses the constant 2 rather than re-reading the loop field. Example:
            // 500 ms per loop schedules 1014 after 1000 ms.
            int durationMs = durationField.getInt(animatable);

            Animation effect = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_slide_down_to_up);
            fragment.animationView.startAnimation(effect);
            animatable.start();

            // Notify the handler once both loops have finished
            fragment.handler.sendEmptyMessageDelayed(1014, durationMs * 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRelease(String id) {
        super.onRelease(id);
    }
}
