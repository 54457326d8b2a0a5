package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.call.CallStateListener;

/**
 * Tracks the selected main page, notifies the new and the previous page, and sets the status bar
 * color.
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;
    public int currentPage;

    public MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.currentPage = 0;
    }

    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        Object pageItem;
        pageItem = this.activity.fragmentHolder.getFragment(i);
        ((CallStateListener) pageItem).onCallEnded();

        pageItem = this.activity.fragmentHolder.getFragment(this.currentPage);
        ((CallStateListener) pageItem).onCallStarted();

        // Must be stored after both notifications, because they use the old value as the page
        // being left.
        this.currentPage = i;
        // Pages 0 to 2 use the primary color. Page 3 and above use the dark variant.
        if (i > 2) {
            activity.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            activity.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }

    }
}
