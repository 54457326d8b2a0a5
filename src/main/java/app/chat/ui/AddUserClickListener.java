/*
 * Opens AddUserDialogActivity on click, launched through the FriendListFragment's host activity
 * for a result with request code 2010, so that activity's onActivityResult receives the outcome.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

public class AddUserClickListener implements View.OnClickListener {

    public final FriendListFragment fragment;

    public AddUserClickListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), AddUserDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        fragment.getActivity().startActivityForResult(intent, 2010);
    }
}
