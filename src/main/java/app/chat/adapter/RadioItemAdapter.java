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

/**
 * Single-choice list. selectedIndex decides which radio is checked and starts at the first row.
 */
public class RadioItemAdapter extends ArrayAdapter<CustomRadioItem>{

	public final Context context;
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
	public View getView(int position, View v, ViewGroup parent) {
		RadioItemViewHolder holder;
		if (v == null) {
			holder = new RadioItemViewHolder();
			LayoutInflater vi = LayoutInflater.from(context);
			v = vi.inflate(R.layout.item_radio_and_text, parent, false);

			holder.descText = v.findViewById(R.id.item_desc);
			holder.radioButton = v.findViewById(R.id.item_radio);
			holder.lockIcon = v.findViewById(R.id.item_lock);

			v.setTag(holder);
		}
		else {
			holder = (RadioItemViewHolder) v.getTag();
		}

		// Checked state is set on every bind because rows are recycled.
		if (selectedIndex == position) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}

		CustomRadioItem item = getItem(position);

		// Locked items show the lock icon and disable their radio. Both are reset for unlocked
		// items since recycled views keep their last state.
		if(item.isLock()) {
			holder.lockIcon.setVisibility(View.VISIBLE);
			holder.radioButton.setEnabled(false);
		}
		else {
			holder.lockIcon.setVisibility(View.GONE);
			holder.radioButton.setEnabled(true);
		}

		String desc = getItem(position).getDesc();
		// A null description clears the text a recycled view still holds.
		if (desc!=null) {
			holder.descText.setText(desc);
		}
		else {
			holder.descText.setText("");
		}

		return v;
	}
}
