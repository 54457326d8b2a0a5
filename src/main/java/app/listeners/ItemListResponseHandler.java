/*
 * Stores a server list of filter items of one type in the local FilterItemTable, one JSON object
 * per FilterItemElement. Once every item is written, the sync date for that type is recorded under
 * ITEM_ followed by the type name. Failures get only the base handler's default handling.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Model.FilterItemElement;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class ItemListResponseHandler extends CallbackHandler {
    public final MainActivity mainActivity;
    /**
     * This is both the value matched in the table's type column and the key that picks which sync
     * date to record.
     */
    public final String itemType;

    /**
     * @param itemType : EMOTICON, OVERLAY, STICKER or TIME_STICKER
     */
    public ItemListResponseHandler(MainActivity mainActivity, Context context, String itemType) {
        super(context);
        this.mainActivity = mainActivity;
        this.itemType = itemType;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONArray result = new JSONArray(new String(responseBody));
            String itemId;
            FilterItemElement itemElement;
            for (int i = 0; i < result.length(); i++) {
                itemElement = AppUtils.fromJson(result.getJSONObject(i), FilterItemElement.class);
                SQLiteOpenHelper helper = DatabaseHelper.getInstance();
                itemId = itemElement.getItemId();
                // an existing row for this type and id is updated, otherwise a new one is inserted
                Cursor found = helper.getReadableDatabase()
                        .rawQuery("SELECT * FROM FilterItemTable WHERE type = ? AND itemId = ?;",
                                new String[]{itemType, itemId});
                // moveToNext is true only when the query returned at least one row. The cursor is
                // closed before the update or insert so it is not held open during the write.
                boolean isExist = found.moveToNext();
                found.close();
                if (isExist)
                    DatabaseHelper.getInstance().updateFilterItem(itemElement, itemType);
                else
                    DatabaseHelper.getInstance().insertFilterItem(itemElement, itemType);
            }
            // Any itemType other than these four still has its items stored but records no sync
            // date.
            switch (itemType) {
                case "EMOTICON":
                    DatabaseHelper.getInstance().updateSyncDate("ITEM_EMOTICON");
                    break;
                case "OVERLAY":
                    DatabaseHelper.getInstance().updateSyncDate("ITEM_OVERLAY");
                    break;
                case "STICKER":
                    DatabaseHelper.getInstance().updateSyncDate("ITEM_STICKER");
                    break;
                case "TIME_STICKER":
                    DatabaseHelper.getInstance().updateSyncDate("ITEM_TIME_STICKER");
                    break;
            }
        } catch (Exception e) {
            // A malformed element stops the loop at that point, so earlier items stay saved and no
            // sync date is recorded.
            e.printStackTrace();
        }

    }


}
