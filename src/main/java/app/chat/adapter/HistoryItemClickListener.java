package app.chat.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.realtime.randomlivevideochat.Model.HistoryIconItem;

import app.chat.ui.CallbackBinder;
import app.chat.ui.UserProfileFragment;

/**
 * A tap on a history avatar switches the user shown by the fragment.
 */
public class HistoryItemClickListener implements View.OnClickListener {
	public final HistoryAdapter.HistoryViewHolder holder;
	private final HistoryAdapter adapter;

	public HistoryItemClickListener(HistoryAdapter.HistoryViewHolder holder, HistoryAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		HistoryAdapter.HistoryClickListener listener = this.adapter.listener;
		if(listener!=null) {
			int adapterPosition = holder.getAdapterPosition();
			// The listener must be a CallbackBinder, or this cast throws.
			UserProfileFragment fragment = ((CallbackBinder)listener).fragment;
			// Tapping the page already shown, or a row whose position is unknown until the rebind's
			// layout, does nothing. Otherwise the page, highlight and shown user change, then the
			// whole list rebinds to move the highlight.
			if (adapterPosition != RecyclerView.NO_POSITION && fragment.selectedIndex != adapterPosition) {
				fragment.selectedIndex = adapterPosition;
				fragment.iconAdapter.selectedPosition = adapterPosition;
				HistoryIconItem historyUserItem = fragment.iconAdapter.getItem(adapterPosition);
				String userCallNumber = historyUserItem.getUserCallNumber();
				fragment.showHistoryUser(userCallNumber);
				fragment.iconAdapter.notifyDataSetChanged();
			}
		}
	}
}
