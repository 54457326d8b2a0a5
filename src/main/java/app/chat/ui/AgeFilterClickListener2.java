/*
 * Resets the age filter when a dialog button is pressed: the owner's filter becomes "00", the age
 * dialog selects item 0, filters are saved, the age icon is unselected and the value is stored as
 * a preference.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public final class AgeFilterClickListener2 implements DialogInterface.OnClickListener {
	
	public final MainFragment owner;

	public AgeFilterClickListener2(MainFragment owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.ageFilter = "00";
        owner.ageDialog.selectItem(0);
        owner.saveFilters();
        owner.rootView.findViewById(R.id.image_age_filter).setSelected(false);
        // Runs after the field was reset above, so the stored preference holds "00".
        AppUtils.saveString(owner.getString(R.string.pref_filter_age), owner.ageFilter);
    }

}
