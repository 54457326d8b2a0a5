/*
 * Opens the full-screen image viewer when the image row it is attached to is tapped. The position
 * is fixed when the row is bound and the item is read again at the click, so the tap does nothing
 * unless that item's type is still 11.
 */
package app.chat.adapter;

import android.view.View;
import android.view.Window;

import app.call.listener.ChatActivityHolder;
import app.dialog.FullImageDialog;
import app.ui.AppConfig;

public class ImageClickListener implements View.OnClickListener {

    public final ChatMessageAdapter adapter;
    public final int position;

    public ImageClickListener(ChatMessageAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getItem(position).getType() == 11)
        {
            ChatMessageAdapter.ChatItemListener listener =  adapter.listener;
            String file = adapter.getItem(position).getMsg();

            boolean isRecv = adapter.getItem(position).isRecved();
            ChatActivityHolder handler = (ChatActivityHolder)listener;
            // requestWindowFeature has to run before the dialog sets up its content, which is why
            // it comes before show.
            FullImageDialog dialog = new FullImageDialog(handler.activity, android.R.style.Theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Both directions build the path as AppConfig.chatFileDir + "/" + the message text.
            if (isRecv)
                dialog.imagePath = AppConfig.chatFileDir + "/" + file;
            else
                dialog.imagePath = AppConfig.chatFileDir + "/" + file;
            dialog.show();
        }
    }
}
