/*
 * Resets the call screen's filter state, re-enables the image filter tab and rebuilds the filter
 * grid: the recycler is emptied, then, when the owner supplies a FilterAdapter, it is swapped in
 * with a four-column vertical staggered layout.
 */
package app.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telnono.realtime.randomlivevideochat.R;

import app.chat.adapter.FilterAdapter;

public final class RefreshTabClickListener implements View.OnClickListener {
	
	public final CallFragment owner;

	public RefreshTabClickListener(CallFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.resetFilterState();
		owner.filterTabs.findViewById(R.id.filter_tab_image).setEnabled(true);
		// Detaching the old adapter first leaves the grid empty when getFilterAdapter returns
		// null.
		owner.filterRecycler.setAdapter(null);
		FilterAdapter adapter = owner.getFilterAdapter();
		if (adapter != null) {
			owner.filterRecycler.swapAdapter(adapter, false);
			owner.filterRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		}
	}

}
