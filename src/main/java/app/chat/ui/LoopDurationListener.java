/*
 * Fresco controller listener that, once an animated image is set, reads the loop count and
 * per-loop duration from private fields of AbstractAnimatedDrawable by reflection. It then
 * schedules message 1014 on the call fragment's handler for when playback ends. If reflection
 * fails, the error is logged and nothing is scheduled.
 */
package app.chat.ui;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;

import java.lang.reflect.Field;

public class LoopDurationListener extends BaseControllerListener {

    public final CallFragment fragment;

    public LoopDurationListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);

        if (animatable == null) {
            return;
        }

        try {
            Field loopCountField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
            loopCountField.setAccessible(true);

            // Example: 3 loops of 800 ms schedule the message after 2400 ms; a loop count of 0
            // sends it at once.
            int loopCount = loopCountField.getInt(animatable);

            Field durationField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
            durationField.setAccessible(true);

            int durationMs = durationField.getInt(animatable);

            // Notify the handler once all loops have finished
            fragment.handler.sendEmptyMessageDelayed(1014, durationMs * loopCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
