package app.chat.ui;

import android.content.DialogInterface;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

public final class ConfirmClickListener2 implements android.content.DialogInterface.OnClickListener {
    public final UserProfileFragment fragment;
    public ConfirmClickListener2(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // isDeleting works as a busy flag. It stays set while a removal task is pending, and is
        // cleared here only when no history remains and the default container is shown.
        if (!fragment.isDeleting) {
            fragment.isDeleting = true;
            int index = fragment.selectedIndex;
            synchronized (fragment) {
                if (fragment.iconAdapter.getItemCount() != 0) {
                    fragment.handler.post(new HistoryItemRemoveTask(fragment, index));
                } else {
                    fragment.rootView.findViewById(R.id.default_history_container).setVisibility(View.VISIBLE);
                    fragment.isDeleting = false;
                }
            }
        }
    }
}
