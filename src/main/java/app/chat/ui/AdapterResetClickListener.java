/*
 * Rebuilds a CallFragment's filter list on click by resetting the fragment's filter state,
 * re-enabling the emotion tab image, detaching the current adapter, and then installing a freshly
 * created adapter in a four-column vertical staggered grid.
 */
package app.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telnono.realtime.randomlivevideochat.R;

import app.chat.adapter.FilterAdapter;

public final class AdapterResetClickListener implements View.OnClickListener {

    public final CallFragment owner;

    public AdapterResetClickListener(CallFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        owner.resetFilterState();
        owner.rootView.findViewById(R.id.emotion_tab_image).setEnabled(true);
        owner.filterRecycler.setAdapter(null);

        FilterAdapter filterAdapter = owner.createFilterAdapter();

        // When createFilterAdapter returns null, the recycler is left with no adapter at all,
        // because the old one was already detached above.
        if (filterAdapter != null) {
            owner.filterRecycler.swapAdapter(filterAdapter, false);
            owner.filterRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        }
    }
}
