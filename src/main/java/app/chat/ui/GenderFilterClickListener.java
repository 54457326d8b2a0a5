/*
 * Applies one gender choice from the filter dialog: each instance is built with its gender string,
 * which on click becomes the owner's filter, is saved, marks the gender icon selected and is
 * stored as a preference.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public final class GenderFilterClickListener implements DialogInterface.OnClickListener {
	
	public final MainFragment owner;
	public final String gender;

	public GenderFilterClickListener(MainFragment owner, String gender) {
		this.owner = owner;
		this.gender = gender;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Set first, since the preference write below reads owner.genderFilter.
        owner.genderFilter = gender;
		this.owner.saveFilters();
		this.owner.rootView.findViewById(R.id.image_gender_filter).setSelected(true);
		AppUtils.saveString(this.owner.getString(R.string.pref_filter_gender), this.owner.genderFilter);
	}

}
