/*
 * Mirrors a SettingFragment switch into the pref_blurry_option_enable boolean preference: checked
 * saves true and unchecked saves false.
 */
package app.chat.ui;

import android.widget.CompoundButton;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public final class BlurryOptionListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingFragment fragment;

    public BlurryOptionListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches resolve the key through the fragment's context, so the fragment must be
        // attached when the switch changes, or getContext returns null.
        if (isChecked) {
            AppUtils.saveBoolean(fragment.getContext().getString(R.string.pref_blurry_option_enable), true);
        } else {
            AppUtils.saveBoolean(fragment.getContext().getString(R.string.pref_blurry_option_enable), false);
        }
    }
}
