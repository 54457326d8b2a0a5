/*
 * Handles a tap on a filter thumbnail. When the download switch shows, it asks the adapter's
 * listener to download; otherwise it marks the row selected and passes the item's
 * folderPath/CONTENT/<id> path.
 */
package app.chat.adapter;

import android.view.View;

import java.io.File;

public class FilterItemClickListener implements View.OnClickListener {
	public final FilterAdapter adapter;
	public final FilterAdapter.FilterViewHolder holder;
	public final int position;
	public final String itemId;

	public FilterItemClickListener(FilterAdapter adapter, FilterAdapter.FilterViewHolder holder, int position, String itemId) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener!=null) {
			if(holder.downloadSwitch.getVisibility()== View.VISIBLE) {
				adapter.listener.onItemDownload(holder.progressBar, position, itemId);
			}
			else {
				// Only the field changes here; redrawing the marker is left to whoever handles
				// onItemSelected.
				adapter.selectedPosition = position;
				String contentPath = adapter.folderPath + File.separator + "CONTENT";
				String itemPath = contentPath + File.separator + itemId;
				adapter.listener.onItemSelected(v, position, itemPath);
			}
		}
	}
}
