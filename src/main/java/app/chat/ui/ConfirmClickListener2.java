package app.chat.ui;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.R;

public final class ConfirmClickListener2 implements android.content.DialogInterface.OnClickListener {
    public final UserProfileFragment fragment;
    public ConfirmClickListener2(UserProfileFragment userprofilefragment) {
        fragment = userprofilefragment;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // isDeleting works as a busy flag. It stays set while a removal task is pending, and is
        // cleared here only when no history remains and the default container is shown.
        if (!fragment.isDeleting) {
            fragment.isDeleting = true;
            int index = fragment.pageIndex;
            synchronized (fragment) {
                if (fragment.iconAdapter.getItemCount() != 0) {
                    fragment.handler.post(new HistoryItemRemoveTask(fragment, index));
                } else {
                    fragment.rootView.findViewById(R.id.default_history_container).setVisibility(0);
                    fragment.isDeleting = false;
                }
            }
        }
    }
}
