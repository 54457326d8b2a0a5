/*
 * Skips the call progress: marks it done on the fragment, then sends the parent pager back to its
 * first page if it is on any later page.
 */
package app.chat.ui;

import android.view.View;

public class ProgressPassClickListener implements View.OnClickListener {
    public final CallFragment callFragment;

    public ProgressPassClickListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onClick(View v) {
        callFragment.setProgressDone();

        CallPagerFragment callActivity = (CallPagerFragment) callFragment.getParentFragment();
        if (callActivity.viewPager.getCurrentItem() > 0) {
            callActivity.goToFirstPage();
        }
    }
}
