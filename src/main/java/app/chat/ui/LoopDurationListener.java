package app.chat.ui;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;

/**
 * Leaves the animation's own loop count unchanged and only schedules message 1014 for after all of
 * its loops.
 */
public class LoopDurationListener extends BaseControllerListener {

    public final CallFragment fragment;

    public LoopDurationListener(CallFragment paramCallFragment) {
        fragment = paramCallFragment;
    }

    public void onFinalImageSet(String paramString, Object paramObject, Animatable paramAnimatable) {
        super.onFinalImageSet(paramString, (ImageInfo) paramObject, paramAnimatable);
        fragment.hashCode();

        if (paramAnimatable == null) {
            return;
        }

        try {
            Field privateField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
            privateField.setAccessible(true);

            // For example, 3 loops of 800 ms delay the message by 2400 ms. A loop count of 0 gives
            // a zero delay, so the message is sent at once.
            int loopCount = privateField.getInt(paramAnimatable);

            Field fDuration = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
            fDuration.setAccessible(true);

            int durationMs = fDuration.getInt(paramAnimatable);

            // Notify the handler once all loops have finished
            fragment.handler.sendEmptyMessageDelayed(1014, durationMs * loopCount);
        } catch (Exception e) {
            // Reflection failures are only logged, and message 1014 is then never posted.
            e.printStackTrace();
            fragment.hashCode();
            e.toString();
        }
    }
}
