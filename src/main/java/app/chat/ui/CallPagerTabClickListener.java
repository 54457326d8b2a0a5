/*
 * Switches the hosting MainActivity to the call pager on click by selecting the main_tab_callpager
 * tab and moving the activity's view pager to page 3. The fragment must be attached to a
 * MainActivity for the cast to succeed.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

public final class CallPagerTabClickListener implements View.OnClickListener {

    public final UserProfileFragment fragment;

    public CallPagerTabClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final MainActivity activity = ((MainActivity) fragment.getActivity());
        activity.selectTab(R.id.main_tab_callpager);
        activity.viewPager.setCurrentItem(3);
    }
}
