/*
 * Handles the confirm button of a clear-history dialog. It shows the result toast and deletes
 * every row of HistoryTable inside a transaction on the shared writable database. It then tells
 * the MainActivity, if the fragment still has one, that all history was deleted.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import app.common.EventType;
import app.database.AppUtils;
import app.database.DatabaseHelper;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

public final class ClearHistoryClickListener implements android.content.DialogInterface.OnClickListener {
    public final SettingFragment owner;

    public ClearHistoryClickListener(SettingFragment fragment) {
        owner = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.showToast(owner.getContext(), R.string.LN_SETTING_DELETE_RESULT);
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            database.beginTransaction();
            // A null where clause and null arguments make delete remove all rows.
            database.delete("HistoryTable", null, null);
            // Marking the transaction successful lets the endTransaction call below commit it; if
            // delete throws, this is skipped and ending the transaction rolls the delete back.
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Throwable throwable) {
            database.endTransaction();
        }
        database.endTransaction();
        MainActivity activity = (MainActivity) owner.getActivity();
        if (activity != null)
            activity.dispatchEvent(13, EventType.DELETE_ALL_HISTORY, null);
    }
}
