/*
 * Click handler that closes the profile dialog by finishing the activity captured at construction;
 * the clicked view is not used.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

public final class ProfileCloseListener implements View.OnClickListener {
    public final MyProfileDialogActivity activity;

    public ProfileCloseListener(MyProfileDialogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
