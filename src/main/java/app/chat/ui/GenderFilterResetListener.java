/*
 * When the dialog button is pressed, the gender filter is reset to "A". The dialog selection moves
 * to item 0, the filter is applied, the filter icon is deselected and the value is saved to
 * preferences.
 */
package app.chat.ui;

import android.content.DialogInterface;

import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.R;

public final class GenderFilterResetListener implements android.content.DialogInterface.OnClickListener {
    public final MainFragment host;

    public GenderFilterResetListener(MainFragment fragment) {
        host = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        host.genderFilter = "A";
        host.genderDialog.selectItem(0);
        host.applyGenderFilter();
        host.rootView.findViewById(R.id.image_gender_filter).setSelected(false);
        AppUtils.saveString(host.getString(R.string.pref_filter_gender), host.genderFilter);
    }
}
