/*
 * Opens the filter wizard on the call screen. It restores the filter type from the
 * "lastFilterType" preference, or NONE when that preference is absent, and marks it in the filter
 * list's adapter. It then shows the wizard view and turns off swiping in the parent pager.
 */
package app.chat.ui;

import android.view.View;

import app.chat.adapter.FilterAdapter;
import app.common.FilterManager;
import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.R;

public final class FilterWizardClickListener implements View.OnClickListener
{
	public final CallFragment fragment;
	public FilterWizardClickListener(CallFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view)
	{
		try {
			fragment.filterType = FilterManager.FilterType.NONE;
			if (AppUtils.hasPref("lastFilterType")) {
				// valueOf throws for a stored name that matches no FilterType; the catch below
				// then skips the remaining steps, so the wizard is not shown.
				fragment.filterType = FilterManager.FilterType.valueOf(AppUtils.getPref("lastFilterType", "NONE"));
			}
			((FilterAdapter)fragment.filterRecycler.getAdapter()).setFilterType(fragment.filterType);
			fragment.filterRecycler.getAdapter().notifyDataSetChanged();
			fragment.rootView.findViewById(R.id.include_wizard_view).setVisibility(View.VISIBLE);
			((CallPagerFragment)fragment.getParentFragment()).setSwipeEnabled(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
