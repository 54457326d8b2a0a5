package app.chat.ui;

import android.content.Context;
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
		MainFragment fragment = this.fragment;
		fragment.disableFilterTabs();
		// All tabs are disabled first, then only the emoticon tab is enabled again.
		fragment.rootView.findViewById(R.id.emotion_tab_image).setEnabled(true);
		// The list is emptied first, so with no cached emoticons it stays empty.
		fragment.filterList.setAdapter(null);
		ArrayList<FilterItemElement> items = DatabaseHelper.getInstance().getFilterItems("EMOTICON");
		ArrayList<FilterItemElement> items2 = new ArrayList<>();
		ArrayList<FilterItemElement> items3 = new ArrayList<>();
		// Only emoticons whose files are already cached are shown
		for (FilterItemElement item : items) {
			if (FilterManager.getInstance().isFileCached("EMOTICON", item.getItemId(), true))
				items2.add(item);
			else {
				items3.add(item);
			}
		}

		// The others' thumbnails are downloaded, and the tab lists them once they are all here.
		final int[] missing = {items3.size()};
		for (final FilterItemElement item : items3) {
			ArgoApi.getInstance().getItemImage("EMOTICON", item.getItemId() + "_t", new CallbackHandler(fragment.getContext()) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] body) {
					AppUtils.saveFile(body, FilterManager.emoticonDir + File.separator + "THUMBNAIL", item.getItemId() + "_t.png");
					if (--missing[0] == 0) {
						onClick(view);
					}
				}
			});
		}

		RecyclerView.Adapter adapter = null;
		// The adapter gets only the cached items, with the column count and itemSize
		// and emoticonDir as its folder.
		if (!items2.isEmpty()) {
			String folderPath = FilterManager.emoticonDir;
			Context context = fragment.getContext();
			int columns = fragment.columns;
			int height = fragment.itemSize;
			EmoticonClickListener listener = new EmoticonClickListener(fragment);
			FilterAdapter filterAdapter = new FilterAdapter(context, items2, "EMOTICON", columns, height, null);
			filterAdapter.folderPath = folderPath;
			filterAdapter.listener = listener;
			adapter = filterAdapter;
		}
		if (adapter != null) {
			fragment.filterList.swapAdapter(adapter, false);
			// Cached emoticons are laid out four per row in a vertical staggered grid.
			fragment.filterList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
			adapter.notifyDataSetChanged();
		}
	}
}
