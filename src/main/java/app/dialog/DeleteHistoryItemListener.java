/*
 * Deletes one chat message when the Delete entry of DeleteConfirmDialog is tapped. The dialog's
 * listener is cast to ChatFileHolder to reach the ChatDialogActivity and the message index. The
 * message's row is removed from DirectCallHistory or ChatHistory by call number and time. The
 * stored last chat is then updated when needed. Finally the item is dropped from the adapter and
 * the dialog closes.
 */
package app.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.ChatContent;

import app.call.listener.ChatFileHolder;
import app.database.DatabaseHelper;

public class DeleteHistoryItemListener implements AdapterView.OnItemClickListener {
    public final DeleteConfirmDialog dialog;
    public final ArrayAdapter adapter;
    public final String itemText;

    public DeleteHistoryItemListener(DeleteConfirmDialog deleteConfirmDialog, ArrayAdapter adapter, String itemText) {
        this.dialog = deleteConfirmDialog;
        this.adapter = adapter;
        this.itemText = itemText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tappedText = (String) adapter.getItem(position);

        // Matching is by text, so any other entry does nothing and the dialog stays open.
        if(tappedText.equals(itemText)){
            // The dialog must have been built with a ChatFileHolder; any other OnDeleteListener
            // fails this cast.
            ChatFileHolder callback = (ChatFileHolder)(dialog.listener);
            ChatDialogActivity activity = callback.owner.activity;
            final int index = callback.index;
            ChatContent content = activity.chatAdapter.getItem(index);
            int type = content.getType();
            final String time = content.getTime();

            // Types 10, 14 and 11 are deleted from ChatHistory; every other type is treated as a
            // direct-call entry.
            boolean isDirectChat = !(type == 10 ||
                    type == 14 ||
                    type == 11);
            // Computed before the adapter removal below, while the count still includes this
            // message.
            final boolean isLast = index == (activity.chatAdapter.getCount() - 1);
            if(isDirectChat){
                SQLiteOpenHelper helper = DatabaseHelper.getInstance();
                String userCallNumber = activity.userCallNumber;
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    // Rows are matched by call number and time, so every stored message with that
                    // exact time for this user is deleted.
                    db.delete("DirectCallHistory", "userCallNumber=? AND time=?", new String[]{userCallNumber, time});
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }else{
                SQLiteOpenHelper helper = DatabaseHelper.getInstance();
                String userCallNumber = activity.userCallNumber;
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    db.delete("ChatHistory", "userCallNumber=? AND time=?", new String[]{userCallNumber, time});
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }

            // When the newest message is deleted, the last-chat record is removed if it was the
            // only message (index 0), otherwise set to the message before it.
            if(isLast){
                if(index == 0){
                    DatabaseHelper.getInstance().deleteLastChat(activity.userCallNumber);
                }else{
                    DatabaseHelper.getInstance().updateLastChat(activity.userCallNumber, activity.chatAdapter.getItem(index - 1));
                }
            }

            // The adapter is changed only after the database work, so getItem(index - 1) above
            // still saw the unchanged list.
            activity.chatAdapter.remove(content);
            dialog.dismiss();
        }
    }
}
