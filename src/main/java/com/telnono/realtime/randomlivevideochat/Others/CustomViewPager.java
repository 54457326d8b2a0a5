/*
 * A ViewPager whose page swiping stays off until setSwipeable(true) is called; while off, touch
 * events are neither intercepted nor handled, so the page changes only through code.
 */
package com.telnono.realtime.randomlivevideochat.Others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean swipeEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the superclass entirely when disabled, so no drag state starts
        // for the gesture.
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }

    public void setSwipeable(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setSwipeablePage(int page) {
        // No-op.
    }
}
