/*
 * Copies a profile text view's current text to the system clipboard on long press and confirms
 * with a toast.
 */
package app.call.listener;

import android.content.Context;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public class ProfileCopyLongClickListener implements View.OnLongClickListener{
    public final MyProfileDialogActivity activity;
    public final TextView textView;

    public ProfileCopyLongClickListener(MyProfileDialogActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {
        // The text is read at press time, not at construction, so later changes to the view are
        // what gets copied.
        String text = this.textView.getText().toString();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", text));
        AppUtils.showToast(activity, R.string.LN_FRIEND_COPY_CLIPBOARD);
        // Returning false leaves the long click unconsumed, so the view may still handle it
        // further.
        return false;
    }
}
