/*
 * Sends an emoticon picked from the call's filter list. If the session flags lack bit 2, it shows
 * a dismissible alert instead. Otherwise it sends the emoticon over the call session and then
 * displays it: from the local .webp file through the activity handler, or, when that file is
 * absent, by fetching the image with ContentDownloadHandler. Finally it hides the wizard view.
 */
package app.call.listener;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.R;

import java.io.File;

import app.chat.adapter.FilterAdapter;
import app.network.api.ArgoApi;
import app.util.StringBuilders;

public class DirectCallEmoticonSelectListener implements FilterAdapter.FilterItemListener{
    public final DirectCallActivity activity;

    public DirectCallEmoticonSelectListener(DirectCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Download requests are ignored; only a selection acts.
     */
    @Override
    public void onItemDownload(View view, int position, String path) {

    }
    @Override
    public void onItemSelected(View view, int position, String path) {
        String imagePath = StringBuilders.concat(path, ".webp");
        // The peer has to support emoticons (capability flag 2)
        if ((activity.callSession.flags & 2) == 0) {
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setPositiveButton(activity.getString(R.string.LN_CONFIRM), DirectCallEndListener.INSTANCE);
                // The Korean text tells the user that the other party does not support this
                // feature.
                builder.setMessage("상대방이 해당 기능을 지원하지 않습니다.");
                builder.create().show();
            } else {
                throw null;
            }
        } else {
            // The emoticon name is the text after the last path separator, so /a/b/smile gives
            // smile. sendEmoticon takes a 1-based index, so position 0 is sent as 1.
            String emoticonName = path.substring(path.lastIndexOf(File.separator) + 1);
            activity.callSession.sendEmoticon(position + 1, emoticonName);
            if (new File(imagePath).exists()) {
                Message message = new Message();
                message.what = 1008;
                message.obj = imagePath;
                message.arg1 = 0;
                activity.handler.sendMessage(message);
            } else {
                if (activity != null) {
                    ArgoApi.getInstance().getItemImage("EMOTICON", emoticonName, new ContentDownloadHandler(activity, activity));
                } else {
                    throw null;
                }
            }
            // The wizard view is hidden only on the send branch; the unsupported alert leaves it
            // visible.
            activity.findViewById(R.id.include_wizard_view).setVisibility(View.GONE);
        }
    }
}
