/*
 * Opens the chat dialog for a tapped chat-history row, passing that row's call number to
 * ChatDialogActivity as the userCallNumber extra.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

public class ChatHistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final ChatListFragment listFragment;

    public ChatHistoryItemClickListener(final ChatListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent chatIntent = new Intent(listFragment.getContext(), ChatDialogActivity.class);
        chatIntent.putExtra("userCallNumber", listFragment.adapter.getItem(position).userCallNumber);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Started from the host activity, so request code 2020 comes back to the activity's
        // onActivityResult, not the fragment's.
        listFragment.getActivity().startActivityForResult(chatIntent, 2020);
    }
}
