/*
 * Closes the first-run wizard on the main page and gives back normal navigation. It shows the
 * activity's navigation and the gender and region filter buttons, then lets the pager swipe again.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

/**
 * Leaves the wizard overlay. Requires a MainActivity host and a CallPagerFragment parent fragment, or
 * the casts throw.
 */
public final class MainWizardClickListener implements View.OnClickListener {

    public final MainFragment fragment;

    public MainWizardClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((MainActivity) fragment.getActivity()).setNavigationVisible(true);
        // Hiding the wizard and showing the filter buttons together keeps the two from being
        // visible at the same time.
        fragment.rootView.findViewById(R.id.include_wizard_view).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.btn_gender_filter).setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.btn_region_filter).setVisibility(View.VISIBLE);
        ((CallPagerFragment) fragment.getParentFragment()).setSwipeEnabled(true);
    }
}
