/*
 * Shows an array of strings in a list, reusing rows through a tagged view holder. The first entry
 * is coloured with the point1 colour and the rest are black. getMessageResId maps a message number
 * to its string resource.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

public class MatchingChatAdapter extends ArrayAdapter<String> {
	public MatchingChatAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	public class MatchingChatViewHolder {
		public TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchingChatViewHolder holder;
		// A new row is inflated once and its holder stored in the tag; later binds take it back
		// from getTag.
		if(convertView==null) {
			holder = new MatchingChatViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_matching_chat_container, parent, false);
			holder.text = convertView.findViewById(R.id.matching_chat_view);
			convertView.setTag(holder);
		}
		else {
			holder = (MatchingChatViewHolder) convertView.getTag();
		}

		holder.text.setText(getItem(position));
		// Both branches set the colour because a recycled row keeps whatever colour it showed
		// before.
		if(position==0) {
			holder.text.setTextColor(getContext().getResources().getColor(R.color.point1));
		}
		else {
			holder.text.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	public int getMessageResId(int messageIndex) {
		// Numbers 1 to 17 map to LN_CALL_MSG1 to LN_CALL_MSG17, so 5 gives LN_CALL_MSG5. Zero,
		// negatives and anything above 17 give -1, which callers must check before using it as a
		// resource.
		switch (messageIndex) {
			case 1:
				return R.string.LN_CALL_MSG1;
			case 2:
				return R.string.LN_CALL_MSG2;
			case 3:
				return R.string.LN_CALL_MSG3;
			case 4:
				return R.string.LN_CALL_MSG4;
			case 5:
				return R.string.LN_CALL_MSG5;
			case 6:
				return R.string.LN_CALL_MSG6;
			case 7:
				return R.string.LN_CALL_MSG7;
			case 8:
				return R.string.LN_CALL_MSG8;
			case 9:
				return R.string.LN_CALL_MSG9;
			case 10:
				return R.string.LN_CALL_MSG10;
			case 11:
				return R.string.LN_CALL_MSG11;
			case 12:
				return R.string.LN_CALL_MSG12;
			case 13:
				return R.string.LN_CALL_MSG13;
			case 14:
				return R.string.LN_CALL_MSG14;
			case 15:
				return R.string.LN_CALL_MSG15;
			case 16:
				return R.string.LN_CALL_MSG16;
			case 17:
				return R.string.LN_CALL_MSG17;
			default:
				return -1;
		}
	}
}
