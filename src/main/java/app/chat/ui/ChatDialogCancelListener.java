package app.chat.ui;

import android.content.DialogInterface;

public class ChatDialogCancelListener implements DialogInterface.OnCancelListener {

    public final CallPagerFragment fragment;

    public ChatDialogCancelListener(CallPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the current page is told about the cancel, and only when it is a CallFragment.
        // Other pages ignore it.
        if (fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem()) instanceof CallFragment) {
            ((CallFragment) fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem())).onCallCancel();
        }
    }
}
