/*
 * Shows radio-button rows with a description, checking only the row at selectedIndex and disabling
 * rows whose item is locked. The constructor passes no items, so they are added through the
 * ArrayAdapter afterwards.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Model.CustomRadioItem;
import com.telnono.realtime.randomlivevideochat.R;

public class RadioItemAdapter extends ArrayAdapter<CustomRadioItem>{

	public final Context context;
	/**
	 * Starts at 0, so the first row shows checked until a caller changes it and refreshes the
	 * list.
	 */
	public int selectedIndex = 0;

	public RadioItemAdapter(Context context, int resource) {
		super(context, resource);
		this.context = context;
	}

	public class RadioItemViewHolder {
		public TextView descText;
		public RadioButton radioButton;
		public ImageView lockIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioItemViewHolder holder;
		if (convertView == null) {
			holder = new RadioItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_and_text, parent, false);

			holder.descText = convertView.findViewById(R.id.item_desc);
			holder.radioButton = convertView.findViewById(R.id.item_radio);
			holder.lockIcon = convertView.findViewById(R.id.item_lock);

			convertView.setTag(holder);
		}
		else {
			holder = (RadioItemViewHolder) convertView.getTag();
		}

		// The check state is set in both branches, since a recycled row keeps its old state.
		if (selectedIndex == position) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}

		CustomRadioItem item = getItem(position);

		// A locked row shows the lock icon and a disabled button. Both states are set every time,
		// so recycled rows match their item.
		if(item.isLock()) {
			holder.lockIcon.setVisibility(View.VISIBLE);
			holder.radioButton.setEnabled(false);
		}
		else {
			holder.lockIcon.setVisibility(View.GONE);
			holder.radioButton.setEnabled(true);
		}

		String desc = item.getDesc();
		// A null description clears the text a recycled view still holds.
		if (desc!=null) {
			holder.descText.setText(desc);
		}
		else {
			holder.descText.setText("");
		}

		return convertView;
	}
}
