package app.chat.ui;

import android.graphics.drawable.Animatable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.lang.reflect.Field;

/**
 * Plays the slide-in animation and an animated image together, forcing the image to two loops.
 * Message 1014 is posted to the fragment's handler once both loops have played.
 */
public class LoopingImageListener extends BaseControllerListener {

    public final CallFragment fragment;

    public LoopingImageListener(CallFragment paramCallFragment) {
        fragment = paramCallFragment;
    }

    public void onFinalImageSet(String paramString, Object paramObject, Animatable paramAnimatable) {
        super.onFinalImageSet(paramString, (ImageInfo) paramObject, paramAnimatable);
        fragment.hashCode();

        // A still image has no Animatable, so nothing is animated and no message is posted.
        if (paramAnimatable == null) {
            return;
        }

        try {
            // Force the animation to play twice through its private loop counter
            Field privateField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
            privateField.setAccessible(true);
            privateField.set(paramAnimatable, 2);

            Field fDuration = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
            fDuration.setAccessible(true);

            // mDurationMs is taken as the length of one loop. For example, 1500 ms gives a delay
            // of 3000 ms for the two loops.
            int durationMs = fDuration.getInt(paramAnimatable);

            fragment.hashCode();
            fDuration.getName();

            Animation effect = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.anim_slide_down_to_up);
            fragment.animationView.startAnimation(effect);
            paramAnimatable.start();

            // Notify the handler once both loops have finished
            fragment.handler.sendEmptyMessageDelayed(1014, durationMs * 2);
        } catch (Exception e) {
            // The private field names tie this code to the image library's internals. If a field
            // lookup fails, the animation is not started and no message is posted.
            e.printStackTrace();
            fragment.hashCode();
            e.toString();
        }
    }

    public void onRelease(String paramString) {
        super.onRelease(paramString);
        fragment.hashCode();
    }
}
