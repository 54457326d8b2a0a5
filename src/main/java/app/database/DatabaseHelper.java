/*
 * Stores the app's local data in one SQLite file: user profiles, friends, match history, chat and
 * direct-call logs, last-message previews, profile images, BeCutoutTable numbers, like-it counts,
 * filter items and per-key sync dates. init builds one shared helper under the app's files
 * directory and getInstance hands it out. The first getReadableDatabase or getWritableDatabase
 * call runs onCreate for a new file or onUpgrade for an older version. Rows of the different
 * tables are linked only by the userCallNumber text column, with no foreign keys or unique
 * constraints, so deleteFriend clears a number from each table in turn. Most writes run in their
 * own transaction and catch, without rethrowing, the exceptions raised inside it.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.Model.FilterItemElement;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.HistoryItem;
import com.telnono.realtime.randomlivevideochat.Model.LikeItModel;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import app.ui.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Opening is lazy: constructing the helper touches no file. The database is created or upgraded
 * when getReadableDatabase or getWritableDatabase is first called, and later calls return the same
 * open connection. That is why the methods below can call getWritableDatabase again and again
 * without opening new connections.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * init passes this to the constructor. A file stored at a lower version makes onUpgrade run
     * with that version as oldVersion. The switch there handles only 2 through 5, and each case
     * falls through into the later steps.
     */
    private static final int DB_VERSION = 6;

    /**
     * These static fields are shared by every caller and start as null. updateSyncDate reads the
     * field that matches its key when it writes SyncDate, so a caller sets the field first and
     * then calls updateSyncDate. A field that is still null stores a NULL updateDate.
     */
    public static String countryFilterUpdateDate = null;
    public static String serverUpdateDate = null;
    public static String tokenInfoUpdateDate = null;
    public static String friendInfoUpdateDate = null;
    public static String beCutoutUpdateDate = null;
    public static String friendUpdateDate = null;
    public static String myInfoUpdateDate = null;
    public static String friendLikeItUpdateDate = null;
    public static String itemEmoticonUpdateDate = null;
    public static String itemStickerUpdateDate = null;
    public static String itemTimeStickerUpdateDate = null;
    public static String itemOverlayUpdateDate = null;

    /**
     * Looks up the UserTable row for a call number and copies every column, including likeItCount,
     * into a new UserInfo. Returns null for a null number or when no row matches. When several
     * rows share the number, the loop rebuilds the object for each one, so the last row read is
     * returned.
     */
    public UserInfo getUser(String userCallNumber)
    {
        UserInfo user = null;

        // Returning early keeps a null out of the query's bind arguments.
        if (userCallNumber == null)
        {
            return null;
        }

        SQLiteDatabase sdb = getReadableDatabase();
        Cursor userCursor = sdb.rawQuery("SELECT * FROM UserTable WHERE userCallNumber = ?;", new String[]{userCallNumber});

        while(userCursor.moveToNext())
        {
            // Indexes are looked up by column name, so the order of the SELECT * columns does not
            // matter. getColumnIndex gives -1 for a column the table lacks, and the likeItCount
            // line below checks for that.
            int index_user_call_number = userCursor.getColumnIndex("userCallNumber");
            int index_user_name = userCursor.getColumnIndex("userName");
            int index_birth_year = userCursor.getColumnIndex("birthYear");
            int index_gender_code = userCursor.getColumnIndex("genderCode");
            int index_country_code = userCursor.getColumnIndex("countryCode");
            int index_language_code = userCursor.getColumnIndex("languageCode");
            int index_timezone = userCursor.getColumnIndex("timezone");
            int index_user_status = userCursor.getColumnIndex("userStatus");
            int index_user_status_mod_date_gmt = userCursor.getColumnIndex("userStatusModDateGMT");
            int index_account_pause_stop_date_gmt = userCursor.getColumnIndex("accountPauseStopDateGMT");
            int index_mod_date_gmt = userCursor.getColumnIndex("modDateGMT");
            int index_like_it_count = userCursor.getColumnIndex("likeItCount");

            String callNumber = userCursor.getString(index_user_call_number);
            String userName = userCursor.getString(index_user_name);
            String birthYear = userCursor.getString(index_birth_year);
            String genderCode = userCursor.getString(index_gender_code);
            String countryCode = userCursor.getString(index_country_code);
            String languageCode = userCursor.getString(index_language_code);
            String timezone = userCursor.getString(index_timezone);
            String userStatus = userCursor.getString(index_user_status);
            String userStatusModDateGMT = userCursor.getString(index_user_status_mod_date_gmt);
            String accountPauseStopDateGMT = userCursor.getString(index_account_pause_stop_date_gmt);
            String modDateGMT = userCursor.getString(index_mod_date_gmt);
            // A UserTable rebuilt by migrateTables lacks likeItCount until updateUser adds it back
            // with the default "0".
            String likeItCount = index_like_it_count < 0 ? "0" : userCursor.getString(index_like_it_count);

            user = new UserInfo();
            user.setUserCallNumber(callNumber);
            user.setUserName(userName);
            user.setBirthYear(birthYear);
            user.setGenderCode(genderCode);
            user.setCountryCode(countryCode);
            user.setLanguageCode(languageCode);
            user.setTimezone(timezone);
            user.setUserStatus(userStatus);
            user.setUserStatusModDateGMT(userStatusModDateGMT);
            user.setAccountPauseStopDateGMT(accountPauseStopDateGMT);
            user.setModDateGMT(modDateGMT);
            user.setLikeItCount(likeItCount);
        }

        userCursor.close();
        return user;
    }

    // key[userCallNumber]
    public HashMap<String, FriendItem> getFriendMap()
    {
        // Reads FriendTable alone, so the returned FriendItems have no UserInfo attached;
        // getFriendMapWithUsers adds the profile through a join. If two rows share a number, put
        // replaces the earlier one and the last row read is kept. An empty table gives an empty
        // map, never null.
        HashMap<String, FriendItem> friendList = new HashMap();
        SQLiteDatabase sdb = getReadableDatabase();

        Cursor friendCursor = sdb.rawQuery("SELECT * FROM FriendTable;", null);

        while(friendCursor.moveToNext())
        {
            int index_user_call_number = friendCursor.getColumnIndex("userCallNumber");
            int index_friend_status_code = friendCursor.getColumnIndex("friendStatusCode");
            int index_alarm = friendCursor.getColumnIndex("alarm");
            int index_relation_status = friendCursor.getColumnIndex("relationStatus");
            int index_mod_date_gmt = friendCursor.getColumnIndex("modDateGMT");

            String userCallNumber = friendCursor.getString(index_user_call_number);
            String friendStatusCode = friendCursor.getString(index_friend_status_code);
            String alarm = friendCursor.getString(index_alarm);
            // relationStatus is an INTEGER column read with getInt, so a NULL stored there comes
            // back as 0.
            int relationStatus = friendCursor.getInt(index_relation_status);
            String modDateGMT = friendCursor.getString(index_mod_date_gmt);

            FriendItem friend = new FriendItem();
            friend.setFriendUserCallNumber(userCallNumber);
            friend.setFriendStatusCode(friendStatusCode);
            friend.setRelationStatus(relationStatus);
            friend.setAlarm(alarm);
            friend.setModDateGMT(modDateGMT);

            friendList.put(userCallNumber, friend);
        }

        friendCursor.close();
        return friendList;
    }

    /**
     * Writes the sync date for one key into SyncDate. The key is matched as text in
     * SyncDate.tableName and does not name an SQL table. The key picks which static field supplies
     * updateDate: "FRIEND" copies friendUpdateDate, while "MY_INFO", "DEVICE_TOKEN" and
     * "FRIEND_LIKE_IT" always store NULL. A key that is not listed leaves updateDate out of the
     * values, so an existing row keeps its date and a new row gets NULL.
     */
    public void updateSyncDate(String tableName)
    {
        SQLiteDatabase sdb = getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("tableName", tableName);
        // tableName is dereferenced here, so a null key throws NullPointerException before any row
        // is written.
        if(tableName.equals("FRIEND"))
            cv.put("updateDate", friendUpdateDate);
        else if(tableName.equals("BE_CUTOUT"))
            cv.put("updateDate", beCutoutUpdateDate);
        else if(tableName.equals("SERVER"))
            cv.put("updateDate", serverUpdateDate);
        else if(tableName.equals("COUNTRY_FILTER"))
            cv.put("updateDate", countryFilterUpdateDate);
        else if(tableName.equals("TOKEN_INFO"))
            cv.put("updateDate", tokenInfoUpdateDate);
        else if(tableName.equals("FRIEND_INFO"))
            cv.put("updateDate", friendInfoUpdateDate);
        else if(tableName.equals("MY_INFO"))
            cv.put("updateDate", (String) null);
        else if(tableName.equals("DEVICE_TOKEN"))
            cv.put("updateDate", (String) null);
        else if(tableName.equals("FRIEND_LIKE_IT"))
            cv.put("updateDate", (String) null);
        else if(tableName.equals("ITEM_OVERLAY"))
            cv.put("updateDate", itemOverlayUpdateDate);
        else if(tableName.equals("ITEM_STICKER"))
            cv.put("updateDate", itemStickerUpdateDate);
        else if(tableName.equals("ITEM_TIME_STICKER"))
            cv.put("updateDate", itemTimeStickerUpdateDate);
        else if(tableName.equals("ITEM_EMOTICON"))
            cv.put("updateDate", itemEmoticonUpdateDate);

        // The SyncDate row for tableName is updated, or inserted when there is none. If the insert
        // throws, the row is updated with the same values instead, and the transaction still
        // commits.
        try
        {
            sdb.beginTransaction();
            if (sdb.update("SyncDate", cv, "tableName=?", new String[]{tableName}) == 0) {
                sdb.insertOrThrow("SyncDate", null, cv);
            }
            sdb.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            sdb.update("SyncDate", cv, "tableName=?", new String[]{tableName});
            sdb.setTransactionSuccessful();
        }
        finally
        {
            // endTransaction commits only if setTransactionSuccessful ran, which both the normal
            // path and the catch path do. If the update inside the catch throws as well, the
            // transaction is rolled back and that exception leaves the method.
            sdb.endTransaction();
        }
    }


    /**
     * Adds a FriendTable row without checking for an existing one, so calling this twice for a
     * number leaves two rows, and getFriendMap and getFriend then keep whichever row they read
     * last. Use updateFriend or updateRelationStatus to change a friend that is already stored.
     */
    public void insertFriend(FriendItem friend)
    {
        SQLiteDatabase sdb = getWritableDatabase();

        // A missing alarm defaults to "true". The default is written back into the caller's
        // FriendItem as well as into the row.
        if (friend.getAlarm() == null) {
            friend.setAlarm("true");
        }

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", friend.getFriendUserCallNumber());
            cv.put("friendStatusCode", friend.getFriendStatusCode());
            cv.put("alarm", friend.getAlarm());
            cv.put("relationStatus", friend.getRelationStatus());
            cv.put("modDateGMT", friend.getModDateGMT());

            sdb.beginTransaction();
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing.
            // In that case nothing reaches the catch and the transaction is still marked
            // successful.
            sdb.insert("FriendTable", null, cv);
            sdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            sdb.endTransaction();
        }
    }

    /**
     * Overwrites friendStatusCode, relationStatus, alarm and modDateGMT on every FriendTable row
     * with the friend's number; the number itself is not changed. There is no alarm default here,
     * unlike insertFriend, so a null alarm is stored as NULL. When no row matches, nothing is
     * written and no row is created.
     */
    public void updateFriend(FriendItem friend)
    {
        SQLiteDatabase sdb = getWritableDatabase();
        String friendId = friend.getFriendUserCallNumber();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("friendStatusCode", friend.getFriendStatusCode());
            cv.put("relationStatus", friend.getRelationStatus());
            cv.put("alarm", friend.getAlarm());
            cv.put("modDateGMT", friend.getModDateGMT());

            sdb.beginTransaction();
            sdb.update("FriendTable", cv, "userCallNumber=?", new String[]{friendId});
            sdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            sdb.endTransaction();
        }
    }

    /**
     * Changes only relationStatus and leaves the other friend columns as they are. When no row
     * matches, nothing is written, and getRelationStatus still returns -25535 for that number.
     */
    public void updateRelationStatus(String userCallNumber, int status)
    {
        SQLiteDatabase sdb = getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("relationStatus", status);

            sdb.beginTransaction();
            sdb.update("FriendTable", cv, "userCallNumber=?", new String[]{userCallNumber});
            sdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            sdb.endTransaction();
        }
    }

    /**
     * Removes a number from the tables in this order: ChatHistory and DirectCallHistory rows
     * through deleteChatHistory, the FriendTable row, HistoryTable rows, the LastChatHistory row
     * through deleteLastChat, the UserTable row, and UserImgTable rows through deleteProfileImage.
     * Each step has its own transaction. A failure in one step is printed and rolls back that step
     * only; the deletes before it stay done and the later steps still run.
     */
    public void deleteFriend(String userCallNumber)
    {
        deleteChatHistory(userCallNumber);

        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();
            db.delete("FriendTable", "userCallNumber=?", new String[]{userCallNumber});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }


        db = getWritableDatabase();

        try
        {
            db.beginTransaction();
            db.delete("HistoryTable", "userCallNumber=?", new String[]{userCallNumber});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }


        deleteLastChat(userCallNumber);

        db = getWritableDatabase();

        try
        {
            db.beginTransaction();
            db.delete("UserTable", "userCallNumber=?", new String[]{userCallNumber});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }

        deleteProfileImage(userCallNumber);
    }

    /**
     * Writes user's profile into the row for the given number, first adding the likeItCount column
     * when the table lacks it. The check runs on every call: a SELECT whose cursor reports the
     * table's columns, then, if likeItCount is absent, an ALTER on UserTable and on HistoryTable.
     * The userCallNumber argument picks the row, and user's own number is not read. When no row
     * matches, nothing is written and nothing is inserted; use insertUser for a new number.
     */
    public void updateUser(String userCallNumber, UserInfo user)
    {
        SQLiteDatabase db = getReadableDatabase();
        // Starts at -1 so that, when the lookup throws, the code takes the add-column path.
        int likeItCountColumnIndex = -1;

        try
        {
            String selectSql = "SELECT * FROM UserTable WHERE userCallNumber = ?;";
            Cursor userCursor = db.rawQuery(selectSql, new String[]{userCallNumber});

            // The cursor has the table's columns whether or not a row matched.
            likeItCountColumnIndex = userCursor.getColumnIndex("likeItCount");
            userCursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // add the like-it count column when it is missing
        if(likeItCountColumnIndex < 0)
        {
            db = getWritableDatabase();

            try {
                // DEFAULT 0 makes rows that existed before the ALTER read back "0" for
                // likeItCount, the same value getUser substitutes while the column is missing.
                String addColumn = "ALTER TABLE UserTable ADD COLUMN likeItCount TEXT DEFAULT 0";

                db.beginTransaction();
                db.execSQL(addColumn);

                // Both ALTERs share one transaction, so when the second one fails neither column
                // is kept.
                addColumn = "ALTER TABLE HistoryTable ADD COLUMN likeItCount TEXT DEFAULT 0";
                db.execSQL(addColumn);
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        
        db = getWritableDatabase();

        try
        {
            // birthYear, genderCode and userStatusModDateGMT are not in the values, so the stored
            // ones survive the update. likeItCount is taken from user, and a null there stores
            // NULL rather than the column default.
            ContentValues cv = new ContentValues();
            cv.put("userName", user.getUserName());
            cv.put("countryCode", user.getCountryCode());
            cv.put("languageCode", user.getLanguageCode());
            cv.put("timezone", user.getTimezone());
            cv.put("userStatus", user.getUserStatus());
            cv.put("accountPauseStopDateGMT", user.getAccountPauseStopDateGMT());
            cv.put("modDateGMT", user.getModDateGMT());
            cv.put("likeItCount", user.getLikeItCount());

            db.beginTransaction();
            db.update("UserTable", cv, "userCallNumber=?", new String[]{userCallNumber});

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Applies a map of profiles keyed by call number in one transaction. The map key picks the
     * row, not the UserInfo's own number. Unlike updateUser, it writes no likeItCount and runs no
     * column check. An exception part way through, such as a null value in the map, rolls back
     * every update the loop had already made.
     */
    public void updateUsers(HashMap<String, UserInfo> users)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();

            for(Object key : users.keySet())
            {
                // For a String key, toString returns the key itself, so get finds the entry being
                // iterated.
                UserInfo user = users.get(key.toString());

                ContentValues cv = new ContentValues();
                cv.put("userName", user.getUserName());
                cv.put("countryCode", user.getCountryCode());
                cv.put("languageCode", user.getLanguageCode());
                cv.put("timezone", user.getTimezone());
                cv.put("userStatus", user.getUserStatus());
                cv.put("accountPauseStopDateGMT", user.getAccountPauseStopDateGMT());
                cv.put("modDateGMT", user.getModDateGMT());

                db.update("UserTable", cv, "userCallNumber=?", new String[]{key.toString()});
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * likeItCount is written as the user carries it. On a UserTable rebuilt by migrateTables the
     * column is missing until updateUser adds it back; until then the insert stores no row
     * (SQLiteDatabase.insert only logs the error and returns -1). Inserting the same call
     * number twice leaves two rows, and getUser then returns whichever row it reads last.
     */
    public void insertUser(UserInfo user)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", user.getUserCallNumber());
            cv.put("userName", user.getUserName());
            cv.put("birthYear", user.getBirthYear());
            cv.put("genderCode", user.getGenderCode());
            cv.put("countryCode", user.getCountryCode());
            cv.put("languageCode", user.getLanguageCode());
            cv.put("timezone", user.getTimezone());
            cv.put("userStatus", user.getUserStatus());
            cv.put("userStatusModDateGMT", user.getUserStatusModDateGMT());
            cv.put("accountPauseStopDateGMT", user.getAccountPauseStopDateGMT());
            cv.put("modDateGMT", user.getModDateGMT());
            cv.put("likeItCount", user.getLikeItCount());

            db.beginTransaction();
            db.insert("UserTable", null, cv);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Adds a row for a sender-receiver pair with its count. UserLikeItTable, as onCreate and
     * migrateTables create it, has no unique key apart from the generated _id. The _id is not in
     * the values, so the REPLACE conflict rule has nothing to collide on and each call stores a
     * new row. updateLikeIt matches on both numbers to change the count of a pair that is already
     * stored.
     */
    public void insertLikeIt(LikeItModel likeItModel)
    {
        SQLiteDatabase sdb = getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("senderCallNumber", likeItModel.getSender());
            cv.put("receiverCallNumber", likeItModel.getReceiver());
            cv.put("likeItCount", likeItModel.getLikeItCount());

            sdb.beginTransaction();
            // insert or -> if there is key in table and inserted key exists in table, replaces
            sdb.insertWithOnConflict("UserLikeItTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            sdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            sdb.endTransaction();
        }
    }

    /**
     * Sets likeItCount on every row whose sender and receiver both match. A pair with no row stays
     * absent, because update never inserts.
     */
    public void updateLikeIt(LikeItModel likeItModel)
    {
        SQLiteDatabase sdb = getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("likeItCount", likeItModel.getLikeItCount());

            sdb.beginTransaction();
            sdb.updateWithOnConflict("UserLikeItTable", cv,
                    "senderCallNumber = ? AND receiverCallNumber = ?",
                    new String[]{likeItModel.getSender(), likeItModel.getReceiver()}, SQLiteDatabase.CONFLICT_REPLACE);
            sdb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            sdb.endTransaction();
        }
    }

    /**
     * Removes only those matches for the number whose matchingTime text equals the given value
     * exactly. Other matches with the same person stay; deleteFriend clears all of them at once.
     */
    public void deleteHistory(String userCallNumber, String matchingTime)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();
            db.delete("HistoryTable", "userCallNumber=? and matchingTime=?", new String[]{userCallNumber, matchingTime});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Builds the match history, newest first, with one HistoryItem per HistoryTable row joined to
     * its UserTable profile. A number matched three times gives three items, each with its own
     * UserInfo. The inner JOIN drops history rows whose number has no UserTable row. A number with
     * two UserTable rows appears twice for each match. An empty result gives an empty list.
     */
    public ArrayList<HistoryItem> getHistoryList()
    {
        ArrayList<HistoryItem> historyList = new ArrayList<>();
        SQLiteDatabase sdb = getReadableDatabase();

        // order by 'desc': descending(내림차순) 'asc': ascending(오름차순)
        String selectUserSql = ("SELECT "
                + "UserTable.userCallNumber AS userCallNumber, "
                + "UserTable.userName AS userName, "
                + "UserTable.birthYear AS birthYear, "
                + "UserTable.genderCode AS genderCode, "
                + "UserTable.countryCode countryCode, "
                + "UserTable.languageCode languageCode, "
                + "UserTable.timezone AS timezone, "
                + "UserTable.userStatus AS userStatus, "
                + "UserTable.userStatusModDateGMT AS userStatusModDateGMT, "
                + "UserTable.accountPauseStopDateGMT AS accountPauseStopDateGMT, "
                + "UserTable.modDateGMT AS modDateGMT, "
                + "HistoryTable.matchingTime AS matchingTime "
                + " FROM UserTable JOIN HistoryTable ON UserTable.userCallNumber = HistoryTable.userCallNumber order by matchingTime desc;");

        // matchingTime is a TEXT column, so the ORDER BY compares the values as strings.
        // Newest-first therefore holds only when every time is written in a format that sorts
        // correctly as text.
        Cursor users = sdb.rawQuery(selectUserSql, null);

        while(users.moveToNext())
        {
            int index_user_call_number = users.getColumnIndex("userCallNumber");
            int index_user_name = users.getColumnIndex("userName");
            int index_birth_year = users.getColumnIndex("birthYear");
            int index_gender_code = users.getColumnIndex("genderCode");
            int index_country_code = users.getColumnIndex("countryCode");
            int index_language_code = users.getColumnIndex("languageCode");
            int index_timezone = users.getColumnIndex("timezone");
            int index_user_status = users.getColumnIndex("userStatus");
            int index_user_status_mode_date_gmt = users.getColumnIndex("userStatusModDateGMT");
            int index_account_pause_stop_date_gmt = users.getColumnIndex("accountPauseStopDateGMT");
            int index_mathching_time = users.getColumnIndex("matchingTime");
            int index_mod_date_gmt = users.getColumnIndex("modDateGMT");

            String userCallNumber = users.getString(index_user_call_number);
            String userName = users.getString(index_user_name);
            String birthYear = users.getString(index_birth_year);
            String genderCode = users.getString(index_gender_code);
            String countryCode = users.getString(index_country_code);
            String languageCode = users.getString(index_language_code);
            String timezone = users.getString(index_timezone);
            String userStatus = users.getString(index_user_status);
            String userStatusModDateGMT = users.getString(index_user_status_mode_date_gmt);
            String accountPauseStopDateGMT = users.getString(index_account_pause_stop_date_gmt);
            String matchingTime = users.getString(index_mathching_time);
            String modDateGMT = users.getString(index_mod_date_gmt);

            UserInfo user = new UserInfo();
            user.setUserCallNumber(userCallNumber);
            user.setUserName(userName);
            user.setBirthYear(birthYear);
            user.setGenderCode(genderCode);
            user.setCountryCode(countryCode);
            user.setLanguageCode(languageCode);
            user.setTimezone(timezone);
            user.setUserStatus(userStatus);
            user.setUserStatusModDateGMT(userStatusModDateGMT);
            user.setAccountPauseStopDateGMT(accountPauseStopDateGMT);
            user.setModDateGMT(modDateGMT);

            // likeItCount is not selected, so this UserInfo gets no likeItCount here.
            HistoryItem historyItem = new HistoryItem(user, matchingTime);
            historyList.add(historyItem);
        }

        users.close();
        return historyList;
    }

    /**
     * Returns one friend with its profile attached. Returns null when the number lacks either a
     * FriendTable row or a UserTable row, because the JOIN needs both. If several joined rows
     * match, the last one read is returned. The number is taken from friendId rather than from the
     * cursor.
     */
    public FriendItem getFriendWithUser(String friendId)
    {
        SQLiteDatabase sdb = getReadableDatabase();
        FriendItem friend = null;

        // Both tables have a modDateGMT column. The aliases userModDateGMT and friendModDateGMT
        // keep the two apart, since with plain names getColumnIndex could not tell which one it
        // found.
        String selectFriendsSql = (
                "SELECT "
                        + "UserTable.userName AS userName, "
                        + "UserTable.birthYear AS birthYear, "
                        + "UserTable.genderCode AS genderCode, "
                        + "UserTable.countryCode countryCode, "
                        + "UserTable.languageCode languageCode, "
                        + "UserTable.timezone AS timezone, "
                        + "UserTable.userStatus AS userStatus, "
                        + "UserTable.userStatusModDateGMT AS userStatusModDateGMT, "
                        + "UserTable.accountPauseStopDateGMT AS accountPauseStopDateGMT, "
                        + "UserTable.modDateGMT AS userModDateGMT, "
                        + "FriendTable.friendStatusCode AS friendStatusCode, "
                        + "FriendTable.alarm AS alarm, "
                        + "FriendTable.relationStatus AS relationStatus, "
                        + "FriendTable.modDateGMT AS friendModDateGMT"
                        + " FROM UserTable JOIN FriendTable"
                        + " ON UserTable.userCallNumber"
                        + " = "
                        + "FriendTable.userCallNumber"
                        + " WHERE UserTable.userCallNumber = ?;"
        );

        Cursor cursor = sdb.rawQuery(selectFriendsSql, new String[]{friendId});

        while(cursor.moveToNext())
        {
            int index_user_name = cursor.getColumnIndex("userName");
            int index_birth_year = cursor.getColumnIndex("birthYear");
            int index_gender_code = cursor.getColumnIndex("genderCode");
            int index_country_code = cursor.getColumnIndex("countryCode");
            int index_language_code = cursor.getColumnIndex("languageCode");
            int index_timezone = cursor.getColumnIndex("timezone");
            int index_user_status = cursor.getColumnIndex("userStatus");
            int index_user_status_mod_date_gmt = cursor.getColumnIndex("userStatusModDateGMT");
            int index_account_pause_stop_date_gmt = cursor.getColumnIndex("accountPauseStopDateGMT");
            int index_mod_date_gmt = cursor.getColumnIndex("userModDateGMT");
            int index_friend_status_code = cursor.getColumnIndex("friendStatusCode");
            int index_alarm = cursor.getColumnIndex("alarm");
            int index_relation_status = cursor.getColumnIndex("relationStatus");
            int index_friend_mod_date = cursor.getColumnIndex("friendModDateGMT");

            String birthYear = cursor.getString(index_birth_year);
            String userName = cursor.getString(index_user_name);
            String genderCode = cursor.getString(index_gender_code);
            String countryCode = cursor.getString(index_country_code);
            String languageCode = cursor.getString(index_language_code);
            String timezone = cursor.getString(index_timezone);
            String userStatus = cursor.getString(index_user_status);
            String userStatusModDateGMT = cursor.getString(index_user_status_mod_date_gmt);
            String accountPauseStopDateGMT = cursor.getString(index_account_pause_stop_date_gmt);
            String userModDateGMT = cursor.getString(index_mod_date_gmt);
            String friendStatusCode = cursor.getString(index_friend_status_code);
            String alarm = cursor.getString(index_alarm);
            int relationStatus = cursor.getInt(index_relation_status);
            String friendModDate = cursor.getString(index_friend_mod_date);

            UserInfo user = new UserInfo();
            user.setUserCallNumber(friendId);
            user.setUserName(userName);
            user.setBirthYear(birthYear);
            user.setGenderCode(genderCode);
            user.setCountryCode(countryCode);
            user.setLanguageCode(languageCode);
            user.setTimezone(timezone);
            user.setUserStatus(userStatus);
            user.setUserStatusModDateGMT(userStatusModDateGMT);
            user.setAccountPauseStopDateGMT(accountPauseStopDateGMT);
            user.setModDateGMT(userModDateGMT);

            friend = new FriendItem();
            friend.setFriendUserCallNumber(friendId);
            friend.setFriendStatusCode(friendStatusCode);
            friend.setRelationStatus(relationStatus);
            friend.setAlarm(alarm);
            friend.setModDateGMT(friendModDate);
            friend.setFriendUser(user);
        }

        cursor.close();
        return friend;
    }

    /**
     * Runs the same join as getFriendWithUser over all friends, keyed by call number. Friends
     * without a UserTable row are left out here, although getFriendMap includes them, so the two
     * maps can differ in size.
     */
    public HashMap<String, FriendItem> getFriendMapWithUsers()
    {
        SQLiteDatabase sdb = getReadableDatabase();
        HashMap<String, FriendItem> friendList = new HashMap();

        String selectFriendsSql = (
                "SELECT "
                        + "UserTable.userCallNumber AS userCallNumber, "
                        + "UserTable.userName AS userName, "
                        + "UserTable.birthYear AS birthYear, "
                        + "UserTable.genderCode AS genderCode, "
                        + "UserTable.countryCode countryCode, "
                        + "UserTable.languageCode languageCode, "
                        + "UserTable.timezone AS timezone, "
                        + "UserTable.userStatus AS userStatus, "
                        + "UserTable.userStatusModDateGMT AS userStatusModDateGMT, "
                        + "UserTable.accountPauseStopDateGMT AS accountPauseStopDateGMT, "
                        + "UserTable.modDateGMT AS userModDateGMT, "
                        + "FriendTable.friendStatusCode AS friendStatusCode, "
                        + "FriendTable.alarm AS alarm, "
                        + "FriendTable.relationStatus AS relationStatus, "
                        + "FriendTable.modDateGMT AS friendModDateGMT"
                        + " FROM UserTable JOIN FriendTable"
                        + " ON UserTable.userCallNumber"
                        + " = "
                        + "FriendTable.userCallNumber"
        );

        Cursor cursor = sdb.rawQuery(selectFriendsSql, null);

        while(cursor.moveToNext())
        {
            int index_user_call_number = cursor.getColumnIndex("userCallNumber");
            int index_user_name = cursor.getColumnIndex("userName");
            int index_birth_year = cursor.getColumnIndex("birthYear");
            int index_gender_code = cursor.getColumnIndex("genderCode");
            int index_country_code = cursor.getColumnIndex("countryCode");
            int index_language_code = cursor.getColumnIndex("languageCode");
            int index_timezone = cursor.getColumnIndex("timezone");
            int index_user_status = cursor.getColumnIndex("userStatus");
            int index_user_status_mod_date_gmt = cursor.getColumnIndex("userStatusModDateGMT");
            int index_account_pause_stop_date_gmt = cursor.getColumnIndex("accountPauseStopDateGMT");
            int index_user_mod_date_gmt = cursor.getColumnIndex("userModDateGMT");
            int index_friend_status_code = cursor.getColumnIndex("friendStatusCode");
            int index_alarm = cursor.getColumnIndex("alarm");
            int index_relation_status = cursor.getColumnIndex("relationStatus");
            int index_friend_mod_date = cursor.getColumnIndex("friendModDateGMT");

            String userCallNumber = cursor.getString(index_user_call_number);
            String birthYear = cursor.getString(index_birth_year);
            String userName = cursor.getString(index_user_name);
            String genderCode = cursor.getString(index_gender_code);
            String countryCode = cursor.getString(index_country_code);
            String languageCode = cursor.getString(index_language_code);
            String timezone = cursor.getString(index_timezone);
            String userStatus = cursor.getString(index_user_status);
            String userStatusModDateGMT = cursor.getString(index_user_status_mod_date_gmt);
            String accountPauseStopDateGMT = cursor.getString(index_account_pause_stop_date_gmt);
            String userModDateGMT = cursor.getString(index_user_mod_date_gmt);
            String friendStatusCode = cursor.getString(index_friend_status_code);
            String alarm = cursor.getString(index_alarm);
            int relationStatus = cursor.getInt(index_relation_status);
            String friendModDate = cursor.getString(index_friend_mod_date);

            UserInfo user = new UserInfo();
            user.setUserCallNumber(userCallNumber);
            user.setUserName(userName);
            user.setBirthYear(birthYear);
            user.setGenderCode(genderCode);
            user.setCountryCode(countryCode);
            user.setLanguageCode(languageCode);
            user.setTimezone(timezone);
            user.setUserStatus(userStatus);
            user.setUserStatusModDateGMT(userStatusModDateGMT);
            user.setAccountPauseStopDateGMT(accountPauseStopDateGMT);
            user.setModDateGMT(userModDateGMT);

            FriendItem friend = new FriendItem();
            friend.setFriendUserCallNumber(userCallNumber);
            friend.setFriendStatusCode(friendStatusCode);
            friend.setRelationStatus(relationStatus);
            friend.setAlarm(alarm);
            friend.setModDateGMT(friendModDate);
            friend.setFriendUser(user);

            friendList.put(userCallNumber, friend);
        }

        cursor.close();
        return friendList;
    }

    /**
     * Reads FriendTable alone, so the FriendItem has no UserInfo, and a friend whose profile is
     * missing is still found. Returns null when there is no row; with several rows, the last one
     * read wins.
     */
    public FriendItem getFriend(String friendId)
    {
        SQLiteDatabase sdb = getReadableDatabase();
        FriendItem friend = null;

        Cursor friendCursor = sdb.rawQuery("SELECT * FROM FriendTable WHERE userCallNumber = ?;", new String[]{friendId});

        while(friendCursor.moveToNext())
        {
            int index_friend_status_code = friendCursor.getColumnIndex("friendStatusCode");
            int index_alarm = friendCursor.getColumnIndex("alarm");
            int index_relation_status = friendCursor.getColumnIndex("relationStatus");
            int index_mod_date_gmt = friendCursor.getColumnIndex("modDateGMT");

            String friendStatusCode = friendCursor.getString(index_friend_status_code);
            String alarm = friendCursor.getString(index_alarm);
            int relationStatus = friendCursor.getInt(index_relation_status);
            String modDateGMT = friendCursor.getString(index_mod_date_gmt);

            friend = new FriendItem();
            friend.setFriendUserCallNumber(friendId);
            friend.setFriendStatusCode(friendStatusCode);
            friend.setRelationStatus(relationStatus);
            friend.setAlarm(alarm);
            friend.setModDateGMT(modDateGMT);
        }

        friendCursor.close();
        return friend;
    }

    /**
     * Returns one match of the number together with its profile, or null when the number has no
     * history row or no profile. The query has no ORDER BY, so when the number has several matches
     * the item returned is whichever row SQLite yields last, not necessarily the newest.
     */
    public HistoryItem getHistory(String userCallNumber)
    {
        SQLiteDatabase sdb = getReadableDatabase();

        String selectHistorySql = (
                "SELECT "
                        + "UserTable.userName AS userName, "
                        + "UserTable.birthYear AS birthYear, "
                        + "UserTable.genderCode AS genderCode, "
                        + "UserTable.countryCode countryCode, "
                        + "UserTable.languageCode languageCode, "
                        + "UserTable.timezone AS timezone, "
                        + "UserTable.userStatus AS userStatus, "
                        + "UserTable.userStatusModDateGMT AS userStatusModDateGMT, "
                        + "UserTable.accountPauseStopDateGMT AS accountPauseStopDateGMT, "
                        + "UserTable.modDateGMT AS modDateGMT, "
                        + "HistoryTable.matchingTime AS matchingTime "
                        + " FROM UserTable JOIN HistoryTable ON UserTable.userCallNumber = HistoryTable.userCallNumber"
                        + " WHERE UserTable.userCallNumber = ?;"
        );

        Cursor userCursor = sdb.rawQuery(selectHistorySql, new String[]{userCallNumber});
        HistoryItem history = null;

        while(userCursor.moveToNext())
        {
            int index_user_name = userCursor.getColumnIndex("userName");
            int index_birth_year = userCursor.getColumnIndex("birthYear");
            int index_gender_code = userCursor.getColumnIndex("genderCode");
            int index_country_code = userCursor.getColumnIndex("countryCode");
            int index_language_code = userCursor.getColumnIndex("languageCode");
            int index_timezone = userCursor.getColumnIndex("timezone");
            int index_user_status = userCursor.getColumnIndex("userStatus");
            int index_user_status_mod_date_gmt = userCursor.getColumnIndex("userStatusModDateGMT");
            int index_account_pause_stop_date_gmt = userCursor.getColumnIndex("accountPauseStopDateGMT");
            int index_mod_date_gmt = userCursor.getColumnIndex("modDateGMT");
            int index_mathching_time = userCursor.getColumnIndex("matchingTime");

            String userName = userCursor.getString(index_user_name);
            String birthYear = userCursor.getString(index_birth_year);
            String genderCode = userCursor.getString(index_gender_code);
            String countryCode = userCursor.getString(index_country_code);
            String languageCode = userCursor.getString(index_language_code);
            String timezone = userCursor.getString(index_timezone);
            String userStatus = userCursor.getString(index_user_status);
            String userStatusModDateGMT = userCursor.getString(index_user_status_mod_date_gmt);
            String accountPauseStopDateGMT = userCursor.getString(index_account_pause_stop_date_gmt);
            String modDateGMT = userCursor.getString(index_mod_date_gmt);
            String matchingTime = userCursor.getString(index_mathching_time);

            UserInfo user = new UserInfo();
            user.setUserCallNumber(userCallNumber);
            user.setUserName(userName);
            user.setBirthYear(birthYear);
            user.setGenderCode(genderCode);
            user.setCountryCode(countryCode);
            user.setLanguageCode(languageCode);
            user.setTimezone(timezone);
            user.setUserStatus(userStatus);
            user.setUserStatusModDateGMT(userStatusModDateGMT);
            user.setAccountPauseStopDateGMT(accountPauseStopDateGMT);
            user.setModDateGMT(modDateGMT);

            history = new HistoryItem(user, matchingTime);
        }

        userCursor.close();
        return history;
    }

    // key[userCallNumber]
    public HashMap<String, ChatContent> getLastChatHistories()
    {
        // Reads the preview row kept for each conversation into a map keyed by call number. The
        // ChatContent carries no number of its own, so the map key is the only link back to the
        // person. A number stored twice keeps the row read last.
        HashMap<String, ChatContent> lastChats = new HashMap();
        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT * FROM LastChatHistory";
        Cursor cursor = db.rawQuery(query, null);

        while(cursor.moveToNext())
        {
            int index_sender_id = cursor.getColumnIndex("userCallNumber");
            int index_is_recved = cursor.getColumnIndex("isRecved");
            int index_msg = cursor.getColumnIndex("message");
            int index_type = cursor.getColumnIndex("type");
            int index_time = cursor.getColumnIndex("time");

            String senderId = cursor.getString(index_sender_id);
            // insertLastChat and updateLastChat store isRecved as 1 or 0, and only 1 reads back as
            // true.
            boolean isRecved = cursor.getInt(index_is_recved) == 1;
            String msg = cursor.getString(index_msg);
            int type = cursor.getInt(index_type);
            String time = cursor.getString(index_time);

            ChatContent chat = new ChatContent();
            chat.setRecved(isRecved);
            chat.setMsg(msg);
            chat.setType(type);
            chat.setTime(time);

            lastChats.put(senderId, chat);
        }

        cursor.close();
        return lastChats;
    }

    /**
     * Appends one message to ChatHistory with no deduplication and a NULL stanzaId. The received
     * flag is stored as 1 or 0 so that getChatHistory can turn it back into a boolean. The
     * LastChatHistory preview is not touched here; updateLastChat or insertLastChat handles it.
     */
    public void insertChatHistory(String callNumber, ChatContent content)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", callNumber);
            cv.put("isRecved", content.isRecved() ? 1 : 0);
            cv.put("message", content.getMsg());
            cv.put("type", content.getType());
            cv.put("time", content.getTime());

            db.insert("ChatHistory", null, cv);

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /** A match of a random call, for the history page. */
    public void insertHistory(String userCallNumber, String matchingTime)
    {
        // Unlike the other writers, this runs outside a transaction and without a catch.
        // SQLiteDatabase.insert still reports a failure by returning -1, and that value is
        // ignored. Each call adds a row, so the same person can appear many times in
        // getHistoryList.
        ContentValues cv = new ContentValues();
        cv.put("userCallNumber", userCallNumber);
        cv.put("matchingTime", matchingTime);
        getWritableDatabase().insert("HistoryTable", null, cv);
    }

    /**
     * Lists the itemId and title of every FilterItemTable row of one type; there is no ORDER BY.
     * jsonData, regDate and expireDate are not read. An unknown type gives an empty list.
     */
    public ArrayList<FilterItemElement> getFilterItems(String type)
    {
        ArrayList<FilterItemElement> filterItems = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();

        String query = "SELECT itemId,title FROM FilterItemTable WHERE type = ?;";
        Cursor cursor = db.rawQuery(query, new String[]{type});

        while(cursor.moveToNext())
        {
            filterItems.add(new FilterItemElement(cursor.getString(cursor.getColumnIndex("itemId")), cursor.getString(cursor.getColumnIndex("title"))));
        }

        cursor.close();
        return filterItems;
    }

    /**
     * Rewrites the row with the same itemId and type. When none exists nothing is stored, so new
     * items go through insertFilterItem. An SQLException counts as done: the transaction is still
     * marked successful and the exception is dropped.
     */
    public void updateFilterItem(FilterItemElement filterItem, String type)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("itemId", filterItem.getItemId());
            cv.put("title", filterItem.getTitle());
            cv.put("type", type);

            db.updateWithOnConflict("FilterItemTable", cv, "itemId = ? AND type = ?", new String[]{filterItem.getItemId(), type}, SQLiteDatabase.CONFLICT_REPLACE);

            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Adds a row for the item without checking for an existing one, so inserting the same itemId
     * and type twice makes getFilterItems list it twice.
     */
    public void insertFilterItem(FilterItemElement filterItem, String type)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("itemId", filterItem.getItemId());
            cv.put("title", filterItem.getTitle());
            cv.put("type", type);

            db.insert("FilterItemTable", null, cv);

            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    /**
     * Returns the relationStatus of the FriendTable row for the number. Returns -25535 when there
     * is no row, and the value of the last row read when several match.
     */
    public int getRelationStatus(String userCallNumber)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT relationStatus FROM FriendTable WHERE userCallNumber = ?;", new String[]{userCallNumber});

        int relationStatus = -25535;

        while (cursor.moveToNext())
        {
            int index_relation_status = cursor.getColumnIndex("relationStatus");
            relationStatus = cursor.getInt(index_relation_status);
        }

        cursor.close();
        return relationStatus;
    }

    // returns 25535 when the table has a row for the call number, -25535 otherwise
    public int hasRow(String tableName, String userCallNumber)
    {
        // tableName is joined into the SQL text rather than bound, so it must be one of this
        // class's table names, and that table must have a userCallNumber column.
        // updateProfileImage passes "UserImgTable".
        return getReadableDatabase()
                .rawQuery("SELECT * FROM " + tableName + " WHERE userCallNumber = ?;", new String[]{userCallNumber}).moveToNext()
                ? 25535 : -25535;
    }

    // offset, limit, userCallNumber
    public ArrayList<ChatContent> getChatHistory(int index, int loadCount, String senderId)
    {
        SQLiteDatabase db = getReadableDatabase();

        // Merges text messages and direct-call events for one number into a single page of
        // ChatContent. The second SELECT of the UNION maps DirectCallHistory columns onto the chat
        // columns by position: isReciever becomes isRecved, connectTime becomes message and
        // command becomes type. A compound SELECT takes its column names from its first SELECT, so
        // the outer query and getColumnIndex see ChatHistory's names. UNION also drops rows that
        // are identical in all five columns.
        String query = "SELECT "
                + "userCallNumber, "
                + "isRecved, "
                + "message, "
                + "type, "
                + "time "
                + " FROM (SELECT "
                + "userCallNumber, "
                + "isRecved, "
                + "message, "
                + "type, "
                + "time"
                + " FROM ChatHistory UNION SELECT "
                + "userCallNumber, "
                + "isReciever, "
                + "connectTime, "
                + "command, "
                + "time"
                + " FROM DirectCallHistory"
                + ") WHERE userCallNumber=? ORDER BY time desc limit "
                + loadCount + " OFFSET " + index;

        // LIMIT and OFFSET pick a page from the newest end, and the sort below turns it
        // oldest-first. Example with 25 rows: index 0 and loadCount 10 pick the 25th to 16th rows
        // by time and return them as 16th to 25th. Index 10 gives the 15th to 6th rows, and index
        // 20 gives the remaining five. Both ints are appended to the SQL text.
        ArrayList<ChatContent> list = new ArrayList();

        Cursor cursor = db.rawQuery(query, new String[]{senderId} );

        while(cursor.moveToNext())
        {
            int index_sender_id = cursor.getColumnIndex("userCallNumber");
            int index_is_recved = cursor.getColumnIndex("isRecved");
            int index_message = cursor.getColumnIndex("message");
            int index_type = cursor.getColumnIndex("type");
            int index_time = cursor.getColumnIndex("time");

            String sender = cursor.getString(index_sender_id);

            // Repeats the WHERE filter on the number that the query already applied.
            if (!senderId.equals(sender)) {
                continue;
            }

            boolean isRecved = cursor.getInt(index_is_recved) == 1;
            String message = cursor.getString(index_message);

            // For a direct-call row, this reads the TEXT command column. SQLite's integer read
            // turns numeric text into its number and other text into 0.
            int type = cursor.getInt(index_type);
            String time = cursor.getString(index_time);

            ChatContent content = new ChatContent();
            content.setRecved(isRecved);
            content.setMsg(message);
            content.setType(type);
            content.setTime(time);

            list.add(content);
        }

        // Sorts ascending by comparing the time strings, which reverses the descending order used
        // for paging. It compares text, the same way the ORDER BY above does.
        Collections.sort(list, (o1, o2) -> o1.getTime().compareTo(o2.getTime()));

        cursor.close();
        return list;
    }


    /**
     * Rewrites the preview row for the number. A number with no row is not added, so the caller
     * needs insertLastChat for the first message. If several rows exist, all of them get the same
     * values. An SQLException is dropped and the transaction is still marked successful.
     */
    public void updateLastChat(String senderId, ChatContent chat)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", senderId);
            cv.put("isRecved", chat.isRecved() ? 1 : 0);
            cv.put("message", chat.getMsg());
            cv.put("type", chat.getType());
            cv.put("time", chat.getTime());

            // userCallNumber is in the values but equals the WHERE value, so the number itself
            // stays the same.
            db.updateWithOnConflict("LastChatHistory", cv, "userCallNumber=?", new String[]{senderId}, SQLiteDatabase.CONFLICT_REPLACE);

            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Adds a preview row without checking for an existing one. Calling it for a number that
     * already has a preview leaves two rows, and getLastChatHistories keeps the one read last.
     */
    public void insertLastChat(String senderId, ChatContent chat)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", senderId);
            cv.put("isRecved", chat.isRecved() ? 1 : 0);
            cv.put("message", chat.getMsg());
            cv.put("type", chat.getType());
            cv.put("time", chat.getTime());

            db.insert("LastChatHistory", null, cv);

            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Removes every preview row for the number. deleteFriend calls this after it has cleared the
     * chat logs.
     */
    public void deleteLastChat(String senderId)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();
            db.delete("LastChatHistory", "userCallNumber=?", new String[]{senderId});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Removes every stored image row for the number; deleteFriend calls this as its last step.
     */
    public void deleteProfileImage(String userCallNumber)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();
            db.delete("UserImgTable", "userCallNumber=?", new String[]{userCallNumber});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Adds an image row without checking for an existing one. updateProfileImage checks first with
     * hasRow and calls this only when no row is found.
     */
    public void insertProfileImage(String userCallNumber, byte[] profileImg)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", userCallNumber);
            cv.put("profileImg", profileImg);

            db.beginTransaction();
            db.insert("UserImgTable", null, cv);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Stores the image for a number. It replaces the blob in every existing row, or inserts one
     * row when hasRow finds none. The check and the write are separate steps and do not share a
     * transaction.
     */
    public void updateProfileImage(String userCallNumber, byte[] profileImg)
    {
        // if (상대 프로필 이미지 O)
        if(hasRow("UserImgTable", userCallNumber) == 25535)
        {
            // update
            SQLiteDatabase db = getWritableDatabase();

            try
            {
                db.beginTransaction();

                ContentValues cv = new ContentValues();
                cv.put("profileImg", profileImg);

                db.update("UserImgTable", cv, "userCallNumber=?", new String[]{userCallNumber});

                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
        }
        else
        {
            // insert
            insertProfileImage(userCallNumber, profileImg);
        }
    }


    public void insertBeCutouts(ArrayList<String> beCutouts)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            // All numbers in the list are inserted in one transaction. An exception during the
            // loop leaves the transaction unmarked, so none of the rows from this call are kept.
            // Duplicates, within the list or against earlier calls, are stored again. An empty
            // list writes nothing.
            db.beginTransaction();

            for(int i=0; i<beCutouts.size(); ++i)
            {
                ContentValues cv = new ContentValues();
                cv.put("userCallNumber", beCutouts.get(i));

                db.insert("BeCutoutTable", null, cv);
            }

            db.setTransactionSuccessful();
        }
        catch (Throwable exception) {

            db.endTransaction();
            try {
                throw null;
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
        }

        // This endTransaction commits the inserted rows, because setTransactionSuccessful has
        // already run.
        db.endTransaction();
    }

    /**
     * Empties the eleven tables that onCreate creates, keeping their schemas, in one transaction,
     * so a failure in any delete rolls back the deletes before it. The static update-date fields
     * are not reset, so updateSyncDate called after this still writes their old values.
     */
    public void clearAllTables()
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();

            db.delete("UserTable", null, null);
            db.delete("UserImgTable", null, null);
            db.delete("FriendTable", null, null);
            db.delete("HistoryTable", null, null);
            db.delete("SyncDate", null, null);
            db.delete("ChatHistory", null, null);
            db.delete("LastChatHistory", null, null);
            db.delete("DirectCallHistory", null, null);
            db.delete("BeCutoutTable", null, null);
            db.delete("UserLikeItTable", null, null);
            db.delete("FilterItemTable", null, null);

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Clears, for the number, both logs that getChatHistory merges. One transaction covers both
     * tables so that neither is emptied without the other. The LastChatHistory preview is left to
     * deleteLastChat.
     */
    public void deleteChatHistory(String userCallNumber)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            db.beginTransaction();
            db.delete("ChatHistory", "userCallNumber=?", new String[]{userCallNumber});
            db.delete("DirectCallHistory", "userCallNumber=?", new String[]{userCallNumber});
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Logs one direct-call event without connectTime, so getChatHistory returns NULL as this row's
     * message. isRecevier is stored as 1 or 0, and command is stored as an int in a TEXT column.
     */
    public void insertDirectCallHistory(String userCallNumber, String roomId,
                                        int command, String time, boolean isRecevier)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", userCallNumber);
            cv.put("command", command);
            cv.put("time", time);
            cv.put("isReciever", isRecevier ? 1 : 0);

            cv.put("roomId", roomId);

            db.beginTransaction();
            db.insert("DirectCallHistory", null, cv);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Same as insertDirectCallHistory but also sets connectTime, which getChatHistory returns as
     * the row's message text.
     */
    public void insertDirectCallHistoryWithRoom(String userCallNumber, String roomId,
                                        int command, String time, String connectTime, boolean isRecevier)
    {
        SQLiteDatabase db = getWritableDatabase();

        try
        {
            ContentValues cv = new ContentValues();
            cv.put("userCallNumber", userCallNumber);
            cv.put("command", command);
            cv.put("time", time);
            cv.put("connectTime", connectTime);
            cv.put("isReciever", isRecevier ? 1 : 0);
            cv.put("roomId", roomId);

            db.beginTransaction();
            db.insert("DirectCallHistory", null, cv);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Returns the image blob for the number. Returns null when the number is null or has no image;
     * when several rows exist, the last one read is returned.
     */
    public byte[] getProfileImage(String userCallNumber) throws IllegalStateException {
        if(userCallNumber == null)
        {
            return null;
        }

        SQLiteDatabase db = getReadableDatabase();
        byte[] imgBytes = null;

        String query = "SELECT profileImg FROM UserImgTable WHERE userCallNumber = ?;";
        Cursor imgCursor = db.rawQuery(query, new String[]{userCallNumber});

        while(imgCursor.moveToNext())
        {

            imgBytes = imgCursor.getBlob(imgCursor.getColumnIndex("profileImg"));
        }

        imgCursor.close();
        return imgBytes;
    }

    // key[userCallNumber]
    public HashMap<String, byte[]> getProfileImages()
    {
        // Loads every stored image into a map keyed by call number. A row whose read throws
        // IllegalStateException is printed and skipped, and the other rows still load. A number
        // with several rows keeps the last one read.
        HashMap<String, byte[]> profileImgs = new HashMap();
        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT userCallNumber, profileImg FROM UserImgTable;";
        Cursor imgCursor = db.rawQuery(query, null);

        while(imgCursor.moveToNext())
        {
            int index_user_call_number = imgCursor.getColumnIndex("userCallNumber");
            int index_profile_img = imgCursor.getColumnIndex("profileImg");

            try
            {String userCallNumber = imgCursor.getString(index_user_call_number);
                byte[] profileImg = imgCursor.getBlob(index_profile_img);
            profileImgs.put(userCallNumber, profileImg);
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
        }

        imgCursor.close();
        return profileImgs;
    }



    /**
     * Runs only when the database file is new, and builds every table directly at the current
     * schema. UserTable already has likeItCount and the chat tables have stanzaId and roomId, so a
     * fresh file never passes through onUpgrade. Each table has an autoincrement _id and no other
     * key, which is why duplicate rows are possible throughout the class.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // This UserTable includes likeItCount, while the one migrateTables builds does not;
        // getUser and updateUser both handle either shape.
        String createUserTable = "CREATE TABLE UserTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userCallNumber TEXT,"
                + "userName TEXT,"
                + "birthYear TEXT,"
                + "genderCode TEXT,"
                + "likeItCount TEXT,"
                + "countryCode TEXT,"
                + "languageCode TEXT,"
                + "timezone TEXT,"
                + "userStatus TEXT,"
                + "userStatusModDateGMT TEXT,"
                + "accountPauseStopDateGMT TEXT,"
                + "modDateGMT TEXT"
                + ");";

        String createUserImgTable = "CREATE TABLE UserImgTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userCallNumber TEXT,"
                + "profileImg BLOB"
                + ");";

        String createFriendTable = "CREATE TABLE FriendTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userCallNumber TEXT,"
                + "friendStatusCode TEXT,"
                + "alarm TEXT,"
                + "relationStatus INTEGER,"
                + "modDateGMT TEXT"
                + ");";

        String createHistoryTable = "CREATE TABLE HistoryTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userCallNumber TEXT,"
                + "matchingTime TEXT"
                + ");";

        String createSyncDateTable = "CREATE TABLE SyncDate"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tableName TEXT,"
                + "updateDate TEXT"
                + ");";

        String createChatHistoryTable = "CREATE TABLE ChatHistory"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "stanzaId TEXT,"
                + "userCallNumber TEXT,"
                + "isRecved INTEGER,"
                + "message TEXT,"
                + "type INTEGER,"
                + "time TEXT"
                + ");";

        String createLastChatHistoryTable = "CREATE TABLE LastChatHistory"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "stanzaId TEXT,"
                + "userCallNumber TEXT,"
                + "isRecved INTEGER,"
                + "message TEXT,"
                + "type INTEGER,"
                + "time TEXT"
                + ");";

        // command is declared TEXT, while both insertDirectCallHistory methods pass an int.
        String createDirectCallHistoryTable = "CREATE TABLE DirectCallHistory"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "stanzaId TEXT,"
                + "userCallNumber TEXT,"
                + "roomId TEXT,"
                + "command TEXT,"
                + "time TEXT,"
                + "connectTime TEXT,"
                + "isReciever INTEGER"
                + ");";

        String createBeCutouts = "CREATE TABLE BeCutoutTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userCallNumber TEXT"
                + ");";

        String createUserLikeIt = "CREATE TABLE UserLikeItTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "senderCallNumber TEXT,"
                + "receiverCallNumber TEXT,"
                + "likeItCount INTEGER"
                + ");";

        String createFilterItemTable = "CREATE TABLE FilterItemTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "itemId TEXT,"
                + "title TEXT,"
                + "type TEXT,"
                + "jsonData TEXT,"
                + "regDate TEXT,"
                + "expireDate TEXT"
                + ");";

        db.execSQL(createUserTable);
        db.execSQL(createUserImgTable);
        db.execSQL(createFriendTable);
        db.execSQL(createHistoryTable);
        db.execSQL(createSyncDateTable);
        db.execSQL(createChatHistoryTable);
        db.execSQL(createLastChatHistoryTable);
        db.execSQL(createDirectCallHistoryTable);
        db.execSQL(createBeCutouts);
        db.execSQL(createUserLikeIt);

        db.execSQL(createFilterItemTable);
    }

    /**
     * Upgrades an existing file inside one transaction. An oldVersion of 2, 3, 4 or 5 enters the
     * switch and falls through the later cases. From 3, for example, it adds roomId, then the two
     * likeItCount columns, then runs migrateTables; from 5 it runs only migrateTables. Any other
     * oldVersion runs no step. An exception in a step is printed, and the transaction ends
     * unmarked, so the steps already taken are rolled back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try
        {
            db.beginTransaction();

            // each step falls through to the later ones
            switch (oldVersion)
            {
                // From version 2, stanzaId is added to the three chat tables; DEFAULT null leaves
                // existing rows without one.
                case 2:
                    String addChatColumn = "ALTER TABLE ChatHistory ADD COLUMN stanzaId TEXT DEFAULT null";
                    db.execSQL(addChatColumn);

                    addChatColumn = "ALTER TABLE DirectCallHistory ADD COLUMN stanzaId TEXT DEFAULT null";
                    db.execSQL(addChatColumn);

                    addChatColumn = "ALTER TABLE LastChatHistory ADD COLUMN stanzaId TEXT DEFAULT null";
                    db.execSQL(addChatColumn);
                // roomId is added to DirectCallHistory; both insertDirectCallHistory methods write
                // it.
                case 3:
                    String addColumn = "ALTER TABLE DirectCallHistory ADD COLUMN roomId TEXT DEFAULT null";
                    db.execSQL(addColumn);
                // These likeItCount columns do not last. Case 5 follows, and migrateTables
                // replaces UserTable and HistoryTable with tables that lack them; updateUser adds
                // them back later.
                case 4:
                    addColumn = "ALTER TABLE UserTable ADD COLUMN likeItCount TEXT DEFAULT 0";
                    db.execSQL(addColumn);

                    addColumn = "ALTER TABLE HistoryTable ADD COLUMN likeItCount TEXT DEFAULT 0";
                    db.execSQL(addColumn);
                // migrateTables also creates UserLikeItTable and FilterItemTable, which a file
                // below version 6 is taken to lack. Its CREATE TABLE has no IF NOT EXISTS, so an
                // existing table would make this step throw.
                case 5:
                    migrateTables(db);
                    break;
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * The shared helper, set by init. It is volatile so that a thread seeing it non-null also sees
     * the fully constructed object, which the double-checked locking in init relies on.
     */
    public static volatile DatabaseHelper instance;

    /**
     * Returns null before init has run or when construction in init failed, so callers must check
     * the result.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    /**
     * Creates the shared helper once. Double-checked locking makes concurrent first calls
     * construct only one instance. The file lives under the app's files directory at
     * AppConfig.userListDbName. The constructor does not open the file, so schema creation or
     * upgrade happens on the first database call, not here. A failed construction is printed and
     * leaves instance null, so the next init tries again.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    try {
                        String dbPath = context.getFilesDir().getAbsolutePath() + File.separator + AppConfig.userListDbName;
                        instance = new DatabaseHelper(context, dbPath, null, DB_VERSION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The factory argument is not used; null is always passed on.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, null, version);
    }

    /**
     * Rebuilds UserTable and HistoryTable: a user table without likeItCount, and a history table
     * holding only the number and matchingTime. Old UserTable rows go into a map keyed by number,
     * so duplicates collapse to the last row read. Each old history row is copied, and its profile
     * columns fill in numbers missing from UserTable. Images then move from HistoryImgTable into
     * UserImgTable, the old tables are dropped, the new ones are renamed, and the like-it and
     * filter tables are created. All of this runs inside onUpgrade's transaction.
     */
    public final void migrateTables(SQLiteDatabase db)
    {
        String userTableTemp = "UserTable_new";
        String historyTableTemp = "HistoryTable_new";


        String createUserTable = "CREATE TABLE " + userTableTemp
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userCallNumber TEXT,"
                + "userName TEXT,"
                + "birthYear TEXT,"
                + "genderCode TEXT,"
                + "countryCode TEXT,"
                + "languageCode TEXT,"
                + "timezone TEXT,"
                + "userStatus TEXT,"
                + "userStatusModDateGMT TEXT,"
                + "accountPauseStopDateGMT TEXT,"
                + "modDateGMT TEXT"
                + ");";

        String createHistoryTable = "CREATE TABLE " + historyTableTemp
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userCallNumber TEXT,"
                + "matchingTime TEXT"
                + ");";

        // The _new tables must not already exist, because this CREATE TABLE has no IF NOT EXISTS.
        db.execSQL(createUserTable);
        db.execSQL(createHistoryTable);

        String selectUserSql = "SELECT * FROM UserTable;";
        Cursor userCursor = db.rawQuery(selectUserSql,  null);
        HashMap<String, UserInfo> userList = new HashMap();

        String userCallNumber, birthYear, userName, genderCode, countryCode, languageCode, timezone, userStatus, userStatusModDateGMT, accountPauseStopDateGMT, modDateGMT;
        UserInfo user;

        while(userCursor.moveToNext())
        {
            int index_user_call_number = userCursor.getColumnIndex("userCallNumber");
            int index_user_name = userCursor.getColumnIndex("userName");
            int index_birth_year = userCursor.getColumnIndex("birthYear");
            int index_gender_code = userCursor.getColumnIndex("genderCode");
            int index_country_code = userCursor.getColumnIndex("countryCode");
            int index_language_code = userCursor.getColumnIndex("languageCode");
            int index_timezone = userCursor.getColumnIndex("timezone");
            int index_user_status = userCursor.getColumnIndex("userStatus");
            int index_user_status_mod_date_gmt = userCursor.getColumnIndex("userStatusModDateGMT");
            int index_account_pause_stop_date_gmt = userCursor.getColumnIndex("accountPauseStopDateGMT");
            int index_mod_date_gmt = userCursor.getColumnIndex("modDateGMT");

            userCallNumber = userCursor.getString(index_user_call_number);
            userName = userCursor.getString(index_user_name);
            birthYear = userCursor.getString(index_birth_year);
            genderCode = userCursor.getString(index_gender_code);
            countryCode = userCursor.getString(index_country_code);
            languageCode = userCursor.getString(index_language_code);
            timezone = userCursor.getString(index_timezone);
            userStatus = userCursor.getString(index_user_status);
            userStatusModDateGMT = userCursor.getString(index_user_status_mod_date_gmt);
            accountPauseStopDateGMT = userCursor.getString(index_account_pause_stop_date_gmt);
            modDateGMT = userCursor.getString(index_mod_date_gmt);

            user = new UserInfo();
            user.setUserCallNumber(userCallNumber);
            user.setUserName(userName);
            user.setBirthYear(birthYear);
            user.setGenderCode(genderCode);
            user.setCountryCode(countryCode);
            user.setLanguageCode(languageCode);
            user.setTimezone(timezone);
            user.setUserStatus(userStatus);
            user.setUserStatusModDateGMT(userStatusModDateGMT);
            user.setAccountPauseStopDateGMT(accountPauseStopDateGMT);
            user.setModDateGMT(modDateGMT);

            userList.put(userCallNumber, user);
        }

        // Each history row is also read for profile fields, so the old HistoryTable is expected to
        // carry userName, birthYear and the other profile columns next to matchingTime. Rows come
        // newest first, so for a number missing from UserTable the profile from its newest match
        // is the one kept.
        String selectHistorysSql = "SELECT * FROM HistoryTable order by matchingTime desc;";
        Cursor historysCursor = db.rawQuery(selectHistorysSql,  null);
        UserInfo historyUser;
        String matchingTime;
        ContentValues cv;

        while(historysCursor.moveToNext())
        {
            int index_user_call_number = historysCursor.getColumnIndex("userCallNumber");
            int index_user_name = historysCursor.getColumnIndex("userName");
            int index_birth_year = historysCursor.getColumnIndex("birthYear");
            int index_gender_code = historysCursor.getColumnIndex("genderCode");
            int index_country_code = historysCursor.getColumnIndex("countryCode");
            int index_language_code = historysCursor.getColumnIndex("languageCode");
            int index_timezone = historysCursor.getColumnIndex("timezone");
            int index_user_status = historysCursor.getColumnIndex("userStatus");
            int index_user_status_mod_date_gmt = historysCursor.getColumnIndex("userStatusModDateGMT");
            int index_account_pause_stop_date_gmt = historysCursor.getColumnIndex("accountPauseStopDateGMT");
            int index_matching_time = historysCursor.getColumnIndex("matchingTime");
            int index_mod_date_gmt = historysCursor.getColumnIndex("modDateGMT");

            userCallNumber = historysCursor.getString(index_user_call_number);
            userName = historysCursor.getString(index_user_name);
            birthYear = historysCursor.getString(index_birth_year);
            genderCode = historysCursor.getString(index_gender_code);
            countryCode = historysCursor.getString(index_country_code);
            languageCode = historysCursor.getString(index_language_code);
            timezone = historysCursor.getString(index_timezone);
            userStatus = historysCursor.getString(index_user_status);
            userStatusModDateGMT = historysCursor.getString(index_user_status_mod_date_gmt);
            accountPauseStopDateGMT = historysCursor.getString(index_account_pause_stop_date_gmt);
            matchingTime = historysCursor.getString(index_matching_time);
            modDateGMT = historysCursor.getString(index_mod_date_gmt);

            historyUser = new UserInfo();
            historyUser.setUserCallNumber(userCallNumber);
            historyUser.setUserName(userName);
            historyUser.setBirthYear(birthYear);
            historyUser.setGenderCode(genderCode);
            historyUser.setCountryCode(countryCode);
            historyUser.setLanguageCode(languageCode);
            historyUser.setTimezone(timezone);
            historyUser.setUserStatus(userStatus);
            historyUser.setUserStatusModDateGMT(userStatusModDateGMT);
            historyUser.setAccountPauseStopDateGMT(accountPauseStopDateGMT);
            historyUser.setModDateGMT(modDateGMT);

            cv = new ContentValues();
            cv.put("userCallNumber", userCallNumber);
            cv.put("matchingTime", matchingTime);

            // Every history row is copied, including repeats of a number, so the number of matches
            // per person survives the rebuild.
            db.insert(historyTableTemp, null, cv);

            // keep users that appear only in the history
            if(!userList.containsKey(userCallNumber))
            {
                userList.put(userCallNumber, historyUser);
            }
        }

        // Each collected profile becomes one row in the new user table, so the rebuilt UserTable
        // has at most one row per number. Rows are inserted in HashMap order, not in the old
        // table's order.
        for(Object key : userList.keySet())
        {
            user = userList.get(key.toString());

            try
            {
                cv = new ContentValues();
                cv.put("userCallNumber", user.getUserCallNumber());
                cv.put("userName", user.getUserName());
                cv.put("birthYear", user.getBirthYear());
                cv.put("genderCode", user.getGenderCode());
                cv.put("countryCode", user.getCountryCode());
                cv.put("languageCode", user.getLanguageCode());
                cv.put("timezone", user.getTimezone());
                cv.put("userStatus", user.getUserStatus());
                cv.put("userStatusModDateGMT",  user.getUserStatusModDateGMT());
                cv.put("accountPauseStopDateGMT", user.getAccountPauseStopDateGMT());
                cv.put("modDateGMT", user.getModDateGMT());
            }
            catch(Exception e)
            {
                e.printStackTrace();
                continue;
            }
            try
            {
                db.insert(userTableTemp, null, cv);
            }
            catch(Exception e)
            {
                continue;
            }
        }


        // An image moves only when UserImgTable has no row for that number yet, so an existing
        // user image is kept over the history one. The query requires HistoryImgTable to exist.
        Cursor historysImgCursor = db.rawQuery("SELECT userCallNumber, profileImg FROM HistoryImgTable;",  null);

        while(historysImgCursor.moveToNext())
        {
            int index_user_call_number = historysImgCursor.getColumnIndex("userCallNumber");
            int index_profile_img = historysImgCursor.getColumnIndex("profileImg");

            // A missing column reports -1, and such rows are skipped instead of read.
            if(index_user_call_number == -1 || index_profile_img == -1)
                continue;

            Cursor srcImg = db.rawQuery("SELECT * FROM UserImgTable WHERE userCallNumber = ?;", new String[]{historysImgCursor.getString(index_user_call_number)});
            if(srcImg.moveToNext())
                continue;

            byte[] profileImg = historysImgCursor.getBlob(index_profile_img);

            ContentValues imageValues = new ContentValues();
            imageValues.put("userCallNumber", historysImgCursor.getString(index_user_call_number));
            imageValues.put("profileImg", profileImg);

            db.insert("UserImgTable", null, imageValues);
        }

        // The old table is dropped before the rename because RENAME TO fails when a table with the
        // target name already exists. After this, readers find the rebuilt table under the usual
        // name UserTable.
        String dropUserTable = "DROP TABLE IF EXISTS UserTable";
        String alterUserTable = "ALTER TABLE " + userTableTemp + " RENAME TO UserTable";

        db.execSQL(dropUserTable);
        db.execSQL(alterUserTable);

        String dropHistoryTable = "DROP TABLE IF EXISTS HistoryTable";
        String alterHistoryTable = "ALTER TABLE " + historyTableTemp + " RENAME TO HistoryTable";

        db.execSQL(dropHistoryTable);
        db.execSQL(alterHistoryTable);

        // Dropped only after its images have been copied into UserImgTable above.
        String dropsHistoryImgTable = "DROP TABLE IF EXISTS HistoryImgTable";
        db.execSQL(dropsHistoryImgTable);



        // User Like It Table
        String createUserLikeIt = "CREATE TABLE UserLikeItTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "senderCallNumber TEXT,"
                + "receiverCallNumber TEXT,"
                + "likeItCount INTEGER"
                + ");";
        // Uses the same definition as onCreate, so an upgraded file ends up with the same like-it
        // table as a new one.
        db.execSQL(createUserLikeIt);

        String createFilterItemTable = "CREATE TABLE FilterItemTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "itemId TEXT,"
                + "title TEXT,"
                + "type TEXT,"
                + "jsonData TEXT,"
                + "regDate TEXT,"
                + "expireDate TEXT"
                + ");";
        // Uses the same FilterItemTable definition as onCreate, so getFilterItems and the filter
        // writers work the same on upgraded and new files.
        db.execSQL(createFilterItemTable);
    }
}
