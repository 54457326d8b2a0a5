/*
 * Switches the filter panel to the image tab. All tabs are disabled, only the image tab is
 * re-enabled, and the list is rebuilt with a fresh adapter in a four-column vertical staggered
 * grid.
 */
package app.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telnono.realtime.randomlivevideochat.R;

public final class FilterGridClickListener implements View.OnClickListener {
    public final MainFragment filterFragment;

    public FilterGridClickListener(final MainFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public final void onClick(View v) {
        filterFragment.disableFilterTabs();

        filterFragment.rootView.findViewById(R.id.filter_tab_image).setEnabled(true);

        // Clearing the old adapter first means that if createFilterAdapter returns null, the list
        // simply stays empty.
        filterFragment.filterList.setAdapter(null);
        final RecyclerView.Adapter adapter = filterFragment.createFilterAdapter();
        if (adapter != null) {
            filterFragment.filterList.swapAdapter(adapter, false);
            filterFragment.filterList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            adapter.notifyDataSetChanged();
        }
    }

}
