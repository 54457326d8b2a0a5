/*
 * Applies the age filter picked in a dialog. The value is set on the fragment and passed through
 * saveFilters, and it is also stored as the age-filter preference. The age filter icon is then
 * marked selected.
 */
package app.chat.ui;

import android.content.DialogInterface;

import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.R;

public final class AgeFilterClickListener implements DialogInterface.OnClickListener
{
	public final MainFragment fragment;
	public final String age;
	public AgeFilterClickListener(MainFragment fragment, String age)
	{
		this.fragment = fragment;
		this.age = age;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		fragment.ageFilter = age;
		fragment.saveFilters();
		fragment.rootView.findViewById(R.id.image_age_filter).setSelected(true);
		AppUtils.saveString(fragment.getString(R.string.pref_filter_age), fragment.ageFilter);
	}
}
