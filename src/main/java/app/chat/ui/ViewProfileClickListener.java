/*
 * Opens UserProfileDialogActivity for the fragment's selectedUserNumber on click, marked as coming
 * from history.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;

public final class ViewProfileClickListener implements android.view.View.OnClickListener {
    public final UserProfileFragment owner;

    public ViewProfileClickListener(UserProfileFragment owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(owner.getContext(), UserProfileDialogActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from receiving onUserLeaveHint
        // for this launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("userCallNumber", owner.selectedUserNumber);
        intent.putExtra("isHistory", true);
        owner.startActivity(intent);
    }
}
