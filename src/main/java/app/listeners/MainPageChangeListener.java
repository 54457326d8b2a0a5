/*
 * Reacts to page switches in the main activity's ViewPager. The fragments at the new and previous
 * positions are notified through CallStateListener, and the status bar colour is set from the page
 * index. currentPage remembers the last selected position and starts at 0.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.call.CallStateListener;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;
    public int currentPage;

    public MainPageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.currentPage = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        ((CallStateListener) this.activity.fragmentHolder.getFragment(position)).onCallEnded();

        ((CallStateListener) this.activity.fragmentHolder.getFragment(this.currentPage)).onCallStarted();

        // This must change only after both callbacks, because the second one still needs the
        // previous position.
        this.currentPage = position;
        // Positions 3 and above get colorPrimaryDark; positions 0 to 2 get colorPrimary.
        if (position > 2) {
            activity.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            activity.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
        }

    }
}
