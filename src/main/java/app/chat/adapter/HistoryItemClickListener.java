package app.chat.adapter;

import android.view.View;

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
		HistoryAdapter.HistoryClickListener location = this.adapter.listener;
		if(location!=null) {
			int adapterPosition = holder.getAdapterPosition();
			// The listener must be a CallbackBinder, or this cast throws.
			UserProfileFragment fragment = ((CallbackBinder)location).fragment;
			// Tapping the page already shown, or a row whose position is unknown until the rebind's
			// layout, does nothing. Otherwise the page, highlight and shown user change, then the
			// whole list rebinds to move the highlight.
			if (adapterPosition != -1 && fragment.pageIndex != adapterPosition) {
				fragment.pageIndex = adapterPosition;
				fragment.iconAdapter.selectedPosition = adapterPosition;
				HistoryIconItem historyUserItem = fragment.iconAdapter.getItem(adapterPosition);
				String userCallNumber = historyUserItem.getUserCallNumber();
				historyUserItem.getMatchingTime();
				fragment.showHistoryUser(userCallNumber);
				fragment.iconAdapter.notifyDataSetChanged();
			}
		}
	}
}
