/*
 * ConfirmDialog callbacks on the main screen that reset filter choices. Both answers reset the age
 * dialog to its first item, unmark the age icon and save the fragment's ageFilter. Confirming also
 * does the same for gender and stores a remaining-token value.
 */
package app.chat.ui;

import android.view.View;

import app.database.AppUtils;
import app.dialog.ConfirmDialog;

import com.telnono.realtime.randomlivevideochat.R;

public class ResetFiltersCallback implements ConfirmDialog.ConfirmListener {

    public final MainFragment fragment;

    public ResetFiltersCallback(MainFragment paramMainFragment) {
        fragment = paramMainFragment;
    }

    public void onCancel() {
        fragment.ageDialog.selectItem(0);

        View view = fragment.rootView.findViewById(R.id.image_age_filter);
        view.setSelected(false);

        AppUtils.saveString(fragment.getString(R.string.pref_filter_age), fragment.ageFilter);
    }

    public void onConfirm() {
        fragment.ageDialog.selectItem(0);

        View view = fragment.rootView.findViewById(R.id.image_age_filter);
        view.setSelected(false);

        AppUtils.saveString(fragment.getString(R.string.pref_filter_age), fragment.ageFilter);

        fragment.genderDialog.selectItem(0);

        view = fragment.rootView.findViewById(R.id.image_gender_filter);
        view.setSelected(false);

        AppUtils.saveString(fragment.getString(R.string.pref_filter_gender), fragment.genderFilter);

        // Always stores the fixed value 15000, whatever was stored before.
        AppUtils.saveInt(fragment.getString(R.string.pref_remain_token), 15000);
    }
}
