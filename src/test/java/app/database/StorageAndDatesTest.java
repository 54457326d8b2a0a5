/*
 * Tests DatabaseHelper's chat, friend, user and sync-date storage, and the AppUtils date and
 * preference helpers, under Robolectric. Before each test the static DatabaseHelper.instance is
 * cleared and init is called again, so the getInstance calls in each test use a helper made for
 * that test.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StorageAndDatesTest {

    @Before
    public void openDatabase() {
        DatabaseHelper.instance = null;
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chatHistoryPagesFromTheNewestAndReadsOldestFirst() {
        DatabaseHelper db = DatabaseHelper.getInstance();
        // Three messages go to room 100 and one to room 200; the room 200 row must not appear in
        // any page of room 100.
        db.insertChatHistory("100", new ChatContent(false, 10, "first", "2026-01-01 10:00:00"));
        db.insertChatHistory("100", new ChatContent(true, 11, "/tmp/picture.jpg", "2026-01-01 10:01:00"));
        db.insertChatHistory("100", new ChatContent(true, 10, "third", "2026-01-01 10:02:00"));
        db.insertChatHistory("200", new ChatContent(true, 10, "other room", "2026-01-01 10:03:00"));

        // Offset 0 with count 2 takes the two newest rows of room 100, the picture and "third",
        // and lists the older of the two first; offset 2 then reaches "first".
        ArrayList<ChatContent> page = db.getChatHistory(0, 2, "100");
        assertEquals(2, page.size());
        assertEquals("/tmp/picture.jpg", page.get(0).getMsg());
        // The type 11 and the received flag, which is the constructor's first argument, come back
        // together with the path text unchanged.
        assertEquals(11, page.get(0).getType());
        assertTrue(page.get(0).isRecved());
        assertEquals("third", page.get(1).getMsg());
        assertEquals("first", db.getChatHistory(2, 2, "100").get(0).getMsg());
    }

    @Test
    public void aFriendIsReadBackWithItsUser() {
        UserInfo user = new UserInfo();
        user.setUserCallNumber("300");
        user.setUserName("Mina");
        user.setGenderCode("F");
        user.setCountryCode("KR");
        FriendItem friend = new FriendItem();
        friend.setFriendUserCallNumber("300");
        friend.setFriendStatusCode("FAVORITES");
        friend.setRelationStatus(4);
        DatabaseHelper.getInstance().insertUser(user);
        DatabaseHelper.getInstance().insertFriend(friend);

        // The friend is read together with the user row stored under the same call number. Its
        // alarm was never set, yet it reads "true".
        FriendItem stored = DatabaseHelper.getInstance().getFriendWithUser("300");
        assertEquals("FAVORITES", stored.getFriendStatusCode());
        assertEquals(4, stored.getRelationStatus());
        assertEquals("true", stored.getAlarm());
        assertEquals("Mina", stored.getFriendUser().getUserName());
        assertEquals("KR", stored.getFriendUser().getCountryCode());
    }

    @Test
    public void dayDifferencesCountCalendarDaysAndBubblesGroupByMinute() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Days are counted by calendar date. 23 hours 50 minutes within one day give 0, 10 minutes
        // across midnight give 1, and the last pair crosses a month end to give 8.
        assertEquals(0, AppUtils.getDayDiff(pattern, "2026-03-01 00:05:00", "2026-03-01 23:55:00"));
        assertEquals(1, AppUtils.getDayDiff(pattern, "2026-03-01 23:55:00", "2026-03-02 00:05:00"));
        assertEquals(8, AppUtils.getDayDiff(pattern, "2026-02-22 12:00:00", "2026-03-02 12:00:00"));
        // Bubbles match to the minute: seconds 01 and 59 of one minute agree, while second 59 and
        // the next minute's 00 do not.
        assertTrue(AppUtils.isSameTime("2026-03-01 10:15:01", "2026-03-01 10:15:59"));
        assertFalse(AppUtils.isSameTime("2026-03-01 10:15:59", "2026-03-01 10:16:00"));
    }

    @Test
    public void preferencesSayWhenNothingIsStored() {
        // With nothing stored, the int read gives -1, the string read gives null and the cache
        // gives an empty string.
        assertEquals(-1, AppUtils.getIntPref("pref_remain_token"));
        assertEquals(null, AppUtils.getPrefString("pref_token_cost"));
        AppUtils.saveInt("pref_remain_token", 12);
        assertEquals(12, AppUtils.getIntPref("pref_remain_token"));
        assertEquals("", CacheManager.getInstance().getString(app.common.CashKey.CASH_KEY_USER_STATE_TYPE));
    }

    @Test
    public void aTablesSyncDateIsOneRowHoldingTheLatestDate() {
        DatabaseHelper db = DatabaseHelper.getInstance();
        // updateSyncDate takes the date for "FRIEND" from the static friendUpdateDate, so that
        // field is set before each call. The second call replaces the first row instead of adding
        // another.
        DatabaseHelper.friendUpdateDate = "2026-01-01";
        db.updateSyncDate("FRIEND");
        DatabaseHelper.friendUpdateDate = "2026-02-01";
        db.updateSyncDate("FRIEND");
        Cursor rows = db.getReadableDatabase().rawQuery("SELECT updateDate FROM SyncDate WHERE tableName = ?;", new String[]{"FRIEND"});
        assertEquals(1, rows.getCount());
        rows.moveToNext();
        assertEquals("2026-02-01", rows.getString(0));
        rows.close();
    }

    @Test
    public void aUserIsUpdatedByNumberAndAnUnknownNumberChangesNothing() {
        DatabaseHelper db = DatabaseHelper.getInstance();
        UserInfo user = new UserInfo();
        user.setUserCallNumber("300");
        user.setUserName("Mina");
        user.setLikeItCount("5");
        db.insertUser(user);
        user.setUserName("Mina K");
        // An unknown number adds no user and leaves user 300 as it was; only the matching number
        // renames it.
        db.updateUser("999", user);
        assertNull(db.getUser("999"));
        assertEquals("Mina", db.getUser("300").getUserName());
        db.updateUser("300", user);
        assertEquals("Mina K", db.getUser("300").getUserName());
    }
}
