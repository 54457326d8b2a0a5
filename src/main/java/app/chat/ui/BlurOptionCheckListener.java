/*
 * Reacts to any check change on the blur option by turning blur off: the flag on CallFragment, the
 * stored preference and a toast come first, then message 1021 goes to the fragment's handler and,
 * when the fragment still has a MainActivity, a blur-flag update is dispatched.
 */
package app.chat.ui;

import android.widget.CompoundButton;

import app.common.EventType;
import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

public final class BlurOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CallFragment target;

    public BlurOptionCheckListener(CallFragment fragment) {
        target = fragment;
    }

    /**
     * isChecked is never read, so checking and unchecking both end with blur disabled.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.blurEnabled = false;
        AppUtils.saveBoolean(target.getContext().getString(R.string.pref_blurry_option_enable), false);
        AppUtils.showToast(target.getContext(), R.string.LN_CALL_USE_BLUR_COMMENT);
        target.handler.sendEmptyMessage(1021);
        MainActivity activity = (MainActivity) target.getActivity();
        // getActivity returns null once the fragment is detached, and the dispatch is skipped
        // then.
        if (activity != null) {
            activity.dispatchEvent(15, EventType.UPDATE_BLUR_FLAG, null);
        }
    }
}
