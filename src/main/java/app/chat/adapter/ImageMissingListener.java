/*
 * Attached by ChatMessageAdapter to an image row whose file did not exist when bound. A tap on an
 * item still of type 11 posts a ChatFileExpireNotifier to the activity's uiHandler through the
 * adapter's ChatActivityHolder listener.
 */
package app.chat.adapter;

import android.view.View;

import app.call.listener.ChatActivityHolder;
import app.call.listener.ChatFileExpireNotifier;

public class ImageMissingListener implements View.OnClickListener {

    public final ChatMessageAdapter adapter;
    public final int position;

    public ImageMissingListener(ChatMessageAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getItem(position).getType() == 11)
        {
            ChatMessageAdapter.ChatItemListener listener = adapter.listener;
            ChatActivityHolder handler = (ChatActivityHolder)listener;
            handler.activity.uiHandler.post(new ChatFileExpireNotifier(handler));
        }
    }
}
