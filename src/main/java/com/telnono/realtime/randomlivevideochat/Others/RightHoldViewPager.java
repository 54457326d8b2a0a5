/*
 * A ViewPager that filters swipes by drag direction and can snap back to the page shown when a
 * gesture began. A touch-down records downX and startItem, which isSwipeAllowed and onTouchEvent
 * compare against later. onTouchEvent restores startItem when a second finger lands or when a hold
 * release ends right of the start point.
 */
package com.telnono.realtime.randomlivevideochat.Others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RightHoldViewPager extends ViewPager {
    public float downX;
    public boolean holding;
    public int startItem;
    public enum SwipeDirection {
        all, left, right, none;
    }
    /**
     * Defaults to none, so isSwipeAllowed rejects every move until setAllowedSwipeDirection
     * changes it.
     */
    public SwipeDirection allowedDirection = SwipeDirection.none;
    public boolean holdEnabled= true;

    public RightHoldViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startItem=getCurrentItem();
        }
        boolean intercept = false;
        if(isSwipeAllowed(ev)){
            try {
                intercept= super.onInterceptTouchEvent(ev);
                if (intercept)
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
                // A superclass exception counts as intercepted, so this pager takes the gesture
                // instead of a child.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Example with allowedDirection all or left: downX 100 and a release at x 140, with
        // holding and holdEnabled set, snaps back to startItem; a release at x 60 falls through to
        // normal paging.
        if(ev.getAction() == MotionEvent.ACTION_UP && this.holding && holdEnabled && isSwipeAllowed(ev)) {
            if (this.holding && ev.getX()-downX > 0) {
                setCurrentItem(startItem);
                return true;
            }
        } else if(ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            setCurrentItem(startItem);
            return true;
        }
        boolean intercept=false;
        try {
            intercept= super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intercept;
    }


    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.allowedDirection = direction;
    }


    public boolean isSwipeAllowed(MotionEvent event) {
        if (this.allowedDirection == SwipeDirection.all) {
            return true;
        }
        if (this.allowedDirection == SwipeDirection.none) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        try {
            // A rightward move is refused only for the right setting; left allows both directions
            // after the down event.
            if ((event.getX() - downX)> 0 && this.allowedDirection == SwipeDirection.right) {
                return false; // disable right
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
