/*
 * Lists HistoryIconItem avatars in a RecyclerView, with selectedPosition naming the highlighted
 * row. onBindViewHolder loads each avatar with Glide, from the item's image bytes or from a gender
 * default, and pads the row's frame by selection state. Each holder gets one
 * HistoryItemClickListener, which reads the listener field, moves the highlight and rebinds the
 * list.
 */
package app.chat.adapter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.realtime.randomlivevideochat.Model.HistoryIconItem;
import com.telnono.realtime.randomlivevideochat.Others.RadiousHistoryItemView;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter{
	public final ArrayList<HistoryIconItem> items;
	public HistoryClickListener listener;

	public final Context context;
	/**
	 * Starts at 0, so the first row is highlighted until a click sets it.
	 */
	public int selectedPosition;

	public interface HistoryClickListener {
		
	}

	public HistoryAdapter(Context context, ArrayList<HistoryIconItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Returns null for a null or empty list; a position out of range on a non-empty list still
	 * throws.
	 */
	public HistoryIconItem getItem(int position) {
		if(items!=null && !items.isEmpty()) {
			return this.items.get(position);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
		HistoryIconItem item = items.get(position);
		byte[] userImage = item.getUserImage();
		if(userImage!=null && userImage.length!=0) {

			BitmapTypeRequest<byte[]> bitmapRequest = Glide.with(context).load(userImage).asBitmap();

			bitmapRequest.dontAnimate();

			bitmapRequest.into(new RoundedAvatarTargetCopy(this, historyHolder));
		}
		else {
			// Without image bytes, the avatar is the woman drawable for gender code "F" and the
			// man drawable for any other code.
			BitmapTypeRequest<Integer> bitmapRequest = Glide.with(context)
					.load(item.getGenderCode().equals("F") ? R.drawable.img_profile_woman : R.drawable.img_profile_man).asBitmap();

			bitmapRequest.dontAnimate();

			bitmapRequest.into(new RoundedAvatarTarget(this, historyHolder));
		}

		// The selection view's parent must be a FrameLayout that is the row root, since its params
		// are cast to RecyclerView.LayoutParams.
		FrameLayout frame = (FrameLayout) historyHolder.selectedView.getParent();
		float density = context.getResources().getDisplayMetrics().density;
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) frame.getLayoutParams();
		// The selected row's frame gets 5 dp padding and the rounded background, and the others
		// get 10 dp and no background. Both are set on each bind so that recycled rows lose an old
		// highlight.
		if (selectedPosition == position) {
			int padding = AppUtils.dpToPx(5, density);
			frame.setPadding(padding, padding, padding, padding);
			historyHolder.selectedView.setBackgroundResource(R.drawable.corner_rounded_history_item);
		} else {
			int padding = AppUtils.dpToPx(10, density);
			frame.setPadding(padding, padding, padding, padding);
			historyHolder.selectedView.setBackground(null);
		}

		frame.setLayoutParams(lp);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_history_content, parent, false);
		return new HistoryViewHolder(view);
	}

	public class HistoryViewHolder extends RecyclerView.ViewHolder {
		public final RadiousHistoryItemView image;
		public final View selectedView;

		public HistoryViewHolder(View view) {
			super(view);
			image = view.findViewById(R.id.history_content_image);
			selectedView = view.findViewById(R.id.history_selected_img);
			view.setOnClickListener(new HistoryItemClickListener(this, HistoryAdapter.this));
		}
	}
}
