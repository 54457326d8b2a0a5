/*
 * Answers the filter confirmation dialog by resetting the main page's filter state. It reaches the
 * page through the region listener's fragment.
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.R;

import app.dialog.ConfirmDialog;
import app.database.AppUtils;

public class FilterCallbackAdapter implements ConfirmDialog.ConfirmListener {
    public final MainFragment.RegionListener filterHolder;

    public FilterCallbackAdapter(MainFragment.RegionListener filterHolder) {
        this.filterHolder = filterHolder;
    }

    /**
     * Resets both filters to item 0 and clears both icons' selected state. It then saves the
     * fragment's genderFilter as it stands after the reset and stores 15000 as the remaining token
     * value.
     */
    @Override
    public void onConfirm() {
        this.filterHolder.fragment.regionDialog.selectItem(0);
        this.filterHolder.fragment.rootView.findViewById(R.id.image_region_filter).setSelected(false);
        this.filterHolder.fragment.genderDialog.selectItem(0);
        this.filterHolder.fragment.rootView.findViewById(R.id.image_gender_filter).setSelected(false);
        AppUtils.saveString(this.filterHolder.fragment.getString(R.string.pref_filter_gender), this.filterHolder.fragment.genderFilter);
        AppUtils.saveInt(this.filterHolder.fragment.getString(R.string.pref_remain_token), 15000);
    }

    /**
     * Cancel resets only the region filter, so the gender filter and saved preferences stay as
     * they were.
     */
    @Override
    public void onCancel() {
        this.filterHolder.fragment.regionDialog.selectItem(0);
        this.filterHolder.fragment.rootView.findViewById(R.id.image_region_filter).setSelected(false);
    }
}
