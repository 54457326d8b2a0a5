/*
 * Shows filter or emoticon thumbnails in a RecyclerView grid, each read from a file under
 * folderPath, and marks the chosen filter. The constructor restores that mark from the saved
 * "lastFilterType" preference through setFilterType, which turns an enum ordinal into a list
 * position. Each bind attaches a FilterItemClickListener that stores the tapped position in
 * selectedPosition and calls the public listener field. folderPath must be set before the first
 * bind, or the built paths begin with "null".
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnono.realtime.randomlivevideochat.Model.FilterItemElement;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.FilterManager;
import app.database.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {
	public static final String FILTER_TYPE = "FILTER";
	public static final String EMOTICON_TYPE = "EMOTICON";

	public final String type;
	public final int itemSize;
	public final ArrayList<FilterItemElement> items;
	public FilterItemListener listener;
	public String folderPath;
	/**
	 * Row that gets the selection marker for filters; it starts at 0 and stays there when the
	 * saved filter has no list entry.
	 */
	public int selectedPosition;

	public FilterAdapter(Context context, ArrayList items, String type, int columns, int itemSize, FilterItemClickListener listener) {
		this.items = items;
		this.type = type;
		this.itemSize = itemSize;
		if(AppUtils.hasPref("lastFilterType")) {
			// Enum.valueOf throws IllegalArgumentException if the stored name matches no
			// FilterType constant.
			FilterManager.FilterType filterType = FilterManager.FilterType.valueOf(AppUtils.getPref("lastFilterType", "NONE"));
			setFilterType(filterType);
		}
		else {
			selectedPosition = 0;
		}
	}

	public void setFilterType(FilterManager.FilterType filterType) {
		// list position by enum ordinal; ordinals 1 and 7 have no list entry
		switch (filterType.ordinal()) {
			case 0:
				selectedPosition = 0;
				break;
			case 2:
				selectedPosition = 1;
				break;
			case 3:
				selectedPosition = 2;
				break;
			case 4:
				selectedPosition = 3;
				break;
			case 5:
				selectedPosition = 4;
				break;
			case 6:
				selectedPosition = 5;
				break;
			case 8:
				selectedPosition = 6;
				break;
			case 9:
				selectedPosition = 7;
				break;
			case 10:
				selectedPosition = 8;
				break;
			case 11:
				selectedPosition = 9;
				break;
			case 12:
				selectedPosition = 10;
				break;
			case 13:
				selectedPosition = 11;
				break;
			case 14:
				selectedPosition = 12;
				break;
			case 15:
				selectedPosition = 13;
				break;
			case 16:
				selectedPosition = 14;
				break;
			case 17:
				selectedPosition = 15;
				break;
			case 18:
				selectedPosition = 16;
				break;
			case 19:
				selectedPosition = 17;
				break;
		}
	}

	public class FilterViewHolder extends RecyclerView.ViewHolder {
		public final SimpleDraweeView thumbnail;
		public final ProgressBar progressBar;
		public final ImageView downloadSwitch;
		public final TextView nameText;
		public final View selectedImage;

		public FilterViewHolder(View view) {
			super(view);
			thumbnail = view.findViewById(R.id.wizard_item_view);
			progressBar = view.findViewById(R.id.wizard_download_progress);
			downloadSwitch = view.findViewById(R.id.wizard_download_switch);
			nameText = view.findViewById(R.id.wizard_item_name);
			selectedImage = view.findViewById(R.id.selected_img);
			// The cast needs the RecyclerView to use a StaggeredGridLayoutManager, since the row
			// was inflated with that parent's layout params; any other manager throws
			// ClassCastException here.
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			lp.height = itemSize;
			view.setLayoutParams(lp);
			// The progress bar and download switch share one params object sized to a quarter of
			// itemSize, so 200 px rows give 50 px squares.
			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
			layoutParams.height = itemSize / 4;
			layoutParams.width = itemSize / 4;
			progressBar.setLayoutParams(layoutParams);
			downloadSwitch.setLayoutParams(layoutParams);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FilterViewHolder filterHolder = (FilterViewHolder) holder;
		String contentPath = folderPath + File.separator + "THUMBNAIL";
		String id = items.get(position).getItemId();
		String thumbnailType = type.equals(FILTER_TYPE) ? ".png" : "_t.png";
		String thumbnailPath = contentPath + File.separator + (id + thumbnailType);
		Uri uri = new Uri.Builder()
			.scheme("file")
			.path(thumbnailPath)
			.build();
		filterHolder.thumbnail.setImageURI(uri);
		// A new listener is made on every bind because it carries the bound position and id, so a
		// recycled holder reports its current item.
		filterHolder.thumbnail.setOnClickListener(new FilterItemClickListener(this, filterHolder, position, id));

		// Emoticons hide every overlay, so only the thumbnail shows; a type other than the two
		// constants leaves overlays as the recycled view had them.
		if(type.equals(EMOTICON_TYPE)) {
			FilterManager.getInstance().isFileCached(type, id, false);
			filterHolder.progressBar.setVisibility(View.GONE);
			filterHolder.nameText.setVisibility(View.GONE);
			filterHolder.selectedImage.setVisibility(View.GONE);
			filterHolder.downloadSwitch.setVisibility(View.GONE);
		}
		else if(type.equals(FILTER_TYPE)) {
			filterHolder.progressBar.setVisibility(View.GONE);
			filterHolder.downloadSwitch.setVisibility(View.GONE);
			filterHolder.nameText.setVisibility(View.VISIBLE);
			String title = items.get(position).getTitle();
			filterHolder.nameText.setText(title);
			if(selectedPosition == position) {
				filterHolder.selectedImage.setVisibility(View.VISIBLE);
			}
			else {
				filterHolder.selectedImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_wizard_view, parent, false);
		return new FilterViewHolder(view);
	}


	/**
	 * onItemSelected gets the item's CONTENT path built by FilterItemClickListener, and
	 * onItemDownload gets the row's progress bar as its view.
	 */
	public interface FilterItemListener {
		void onItemSelected(View v, int position, String path);

		void onItemDownload(View v, int position, final String itemID);
	}

}
