/*
 * Fills the filter list with the emoticon items stored in the database. Items whose files are
 * cached are shown at once, and for the rest a thumbnail is downloaded into the emoticon THUMBNAIL
 * folder. When the last download succeeds, the handler calls onClick again with the same view,
 * which re-reads the database, re-checks the cache and rebuilds the list.
 */
package app.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.chat.adapter.FilterAdapter;
import app.common.CallbackHandler;
import app.common.FilterManager;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;

import com.telnono.realtime.randomlivevideochat.Model.FilterItemElement;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

public final class EmoticonTabClickListener implements View.OnClickListener
{
	public final MainFragment fragment;
	public EmoticonTabClickListener(MainFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void onClick(final View view)
	{
		fragment.disableFilterTabs();
		fragment.rootView.findViewById(R.id.emotion_tab_image).setEnabled(true);
		fragment.filterList.setAdapter(null);
		ArrayList<FilterItemElement> items = DatabaseHelper.getInstance().getFilterItems("EMOTICON");
		ArrayList<FilterItemElement> cachedItems = new ArrayList<>();
		ArrayList<FilterItemElement> missingItems = new ArrayList<>();
		// Only emoticons whose files are already cached are shown
		for (FilterItemElement item : items) {
			if (FilterManager.getInstance().isFileCached("EMOTICON", item.getItemId(), true))
				cachedItems.add(item);
			else {
				missingItems.add(item);
			}
		}

		// The others' thumbnails are downloaded, and the tab lists them once they are all here.
		final int[] missing = {missingItems.size()};
		for (final FilterItemElement item : missingItems) {
			ArgoApi.getInstance().getItemImage("EMOTICON", item.getItemId() + "_t", new CallbackHandler(fragment.getContext()) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					AppUtils.saveFile(responseBody, FilterManager.emoticonDir + File.separator + "THUMBNAIL", item.getItemId() + "_t.png");
					if (--missing[0] == 0) {
						onClick(view);
					}
				}
			});
		}

		RecyclerView.Adapter adapter = null;
		// The adapter gets only the cached items, with the column count and itemSize
		// and emoticonDir as its folder.
		if (!cachedItems.isEmpty()) {
			FilterAdapter filterAdapter = new FilterAdapter(fragment.getContext(), cachedItems, "EMOTICON", fragment.columns, fragment.itemSize, null);
			filterAdapter.folderPath = FilterManager.emoticonDir;
			filterAdapter.listener = new EmoticonClickListener(fragment);
			adapter = filterAdapter;
		}
		// With no cached items the adapter stays null, and the list stays empty after the earlier
		// setAdapter(null).
		if (adapter != null) {
			fragment.filterList.swapAdapter(adapter, false);
			fragment.filterList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
			adapter.notifyDataSetChanged();
		}
	}
}
