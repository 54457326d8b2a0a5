/*
 * Opens the filter wizard on MainFragment: it restores the last filter type from preferences, or
 * NONE when absent, pushes it into the filter list's adapter, hides the bottom navigation and the
 * gender and region buttons, shows the wizard view and turns off swiping in the parent pager.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.chat.adapter.FilterAdapter;
import app.common.FilterManager;
import app.database.AppUtils;

public final class WizardShowClickListener implements View.OnClickListener {

	public final MainFragment owner;

	public WizardShowClickListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		try {
			owner.filterType = FilterManager.FilterType.NONE;
			// With no stored key the type stays NONE; a stored name that is not a FilterType
			// constant makes valueOf throw, and the catch then skips every remaining step.
			if (AppUtils.hasPref("lastFilterType")) {
				owner.filterType = FilterManager.FilterType.valueOf(AppUtils.getPref("lastFilterType", "NONE"));
			}
			((FilterAdapter) owner.filterList.getAdapter()).setFilterType(owner.filterType);
			owner.filterList.getAdapter().notifyDataSetChanged();

			((MainActivity) owner.getActivity()).setNavigationVisible(false);
			owner.rootView.findViewById(R.id.include_wizard_view).setVisibility(View.VISIBLE);
			owner.rootView.findViewById(R.id.btn_gender_filter).setVisibility(View.INVISIBLE);
			owner.rootView.findViewById(R.id.btn_region_filter).setVisibility(View.INVISIBLE);

			((CallPagerFragment) owner.getParentFragment()).setSwipeEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
