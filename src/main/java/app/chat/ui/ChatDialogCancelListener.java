package app.chat.ui;

import android.content.DialogInterface;

public class ChatDialogCancelListener implements DialogInterface.OnCancelListener {

    public final DisplaySettings fragment;

    public ChatDialogCancelListener(DisplaySettings t) {
        this.fragment = t;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DisplaySettings fragment = this.fragment;
        // Only the current page is told about the cancel, and only when it is a CallPageFragment.
        // Other pages ignore it.
        if (fragment.pagerAdapter.getItem(fragment.pager.getCurrentItem()) instanceof DisplaySettings.CallPageFragment) {
            ((DisplaySettings.CallPageFragment) fragment.pagerAdapter.getItem(fragment.pager.getCurrentItem())).onCallCancel();
        }
    }
}
