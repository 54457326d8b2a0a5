package app.chat.ui;

import android.content.DialogInterface;

public class ChatDialogCancelListener implements DialogInterface.OnCancelListener {

    public final CallActivity fragment;

    public ChatDialogCancelListener(CallActivity t) {
        this.fragment = t;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        CallActivity fragment = this.fragment;
        // Only the current page is told about the cancel, and only when it is a CallFragment.
        // Other pages ignore it.
        if (fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem()) instanceof CallFragment) {
            ((CallFragment) fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem())).onCallCancel();
        }
    }
}
