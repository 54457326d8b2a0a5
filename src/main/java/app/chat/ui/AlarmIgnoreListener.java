/*
 * Saves the inverse of a SettingFragment switch under the pref_all_ignore_alarm key, so a checked
 * switch stores false and an unchecked one stores true.
 */
package app.chat.ui;

import android.widget.CompoundButton;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public final class AlarmIgnoreListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingFragment fragment;

    public AlarmIgnoreListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppUtils.saveBoolean(fragment.getString(R.string.pref_all_ignore_alarm), !isChecked);
    }
}
