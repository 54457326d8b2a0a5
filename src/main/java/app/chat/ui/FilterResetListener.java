/*
 * Answers a confirm dialog about the gender filter: both buttons select gender item 0, unselect
 * the gender icon and store owner.genderFilter, and only confirming also stores 15000 under the
 * remaining-token preference.
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;
import app.dialog.ConfirmDialog.ConfirmListener;

public class FilterResetListener implements ConfirmListener {

	public final MainFragment owner;

	public FilterResetListener(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.genderDialog.selectItem(0);
		owner.rootView.findViewById(R.id.image_gender_filter).setSelected(false);
		// Stores whatever genderFilter currently holds; this listener does not change that field
		// itself.
		AppUtils.saveString(owner.getString(R.string.pref_filter_gender), owner.genderFilter);
		AppUtils.saveInt(owner.getString(R.string.pref_remain_token), 15000);
	}

	@Override
	public void onCancel() {
		owner.genderDialog.selectItem(0);
		owner.rootView.findViewById(R.id.image_gender_filter).setSelected(false);
		AppUtils.saveString(owner.getString(R.string.pref_filter_gender), owner.genderFilter);
	}
}
