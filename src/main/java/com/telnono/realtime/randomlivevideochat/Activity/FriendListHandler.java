/*
 * Handles the server's friend-list response for LoginActivity. The JSON array is parsed, stored
 * friends the server no longer returns are deleted, and each returned friend is written to the
 * friend table and its user to the user table through the activity's databaseHelper. A failed
 * request posts FriendListRetryTask to the activity's handler. Every onSuccess call reports the
 * "FRIEND" sync done, even one whose parsing throws.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Model.FriendItem;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.AppUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListHandler extends CallbackHandler {
  public final LoginActivity loginActivity;

  public FriendListHandler(LoginActivity loginActivity,  Context ctx) {
    super(ctx);
    this.loginActivity = loginActivity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    super.onFailure(statusCode, headers, responseBody, error);
    // The UI reaction is posted to the activity's handler rather than done inside this callback.
    loginActivity.handler.post(new FriendListRetryTask(this));
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    // Decodes the body with the platform default charset.
    String responseString = new String(responseBody);
    try{
      JSONArray arrObj = new JSONArray(responseString);
      // The removals below treat this map's keys as friendUserCallNumber values.
      HashMap<String, FriendItem> dbFriends = loginActivity.databaseHelper.getFriendMap();
      // Friends missing from the server's list are removed locally.
      if (!dbFriends.isEmpty()) {
        // Pruning runs whenever friends are stored, whatever the counts. For example, with 2 local
        // friends and 2 on the server, one of them new, the one not returned is deleted.
        for (int i = 0; i < arrObj.length(); i++) {
          JSONObject friend = arrObj.getJSONObject(i);
          dbFriends.remove(friend.getString("friendUserCallNumber"));
        }
        // Keys left after the removals are friends only stored locally, and each is deleted by
        // key.
        Iterator<String> iterator = dbFriends.keySet().iterator();
        while (iterator.hasNext()) {
          String key = iterator.next();
          loginActivity.databaseHelper.deleteFriend(key);
        }
      }
      for (int i = 0; i < arrObj.length(); i++) {
        JSONObject friendItemJson = arrObj.getJSONObject(i);
        // The whole object is mapped generically, and relation status is set separately below; a
        // status outside the six listed keeps whatever value the mapping produced.
        FriendItem item = AppUtils.fromJson(friendItemJson.toString(), FriendItem.class);

        // A missing field throws here and ends the loop in the catch block: friends already
        // written stay, and updateSyncDate is skipped.
        String status = friendItemJson.getString("friendRequestStatusCode");

        // Maps the server's request status code to a relation status value.
        if (status.equals("REQ")) {
          item.setRelationStatus(0);
        } else if (status.equals("RES_ACCEPT")) {
          item.setRelationStatus(1);
        } else if (status.equals("RES_IGNORE")) {
          item.setRelationStatus(2);
        } else if (status.equals("RECV")) {
          item.setRelationStatus(3);
        } else if (status.equals("ACCEPT")) {
          item.setRelationStatus(4);
        } else if (status.equals("IGNORE")) {
          item.setRelationStatus(5);
        }

        // A result of 25535 updates the stored row and -25535 inserts a new one; any other value
        // writes nothing.
        int result = loginActivity.databaseHelper.hasRow("FriendTable", item.getFriendUserCallNumber());

        if(result == 25535) {
          loginActivity.databaseHelper.updateFriend(item);
        } else if(result == -25535) {
          loginActivity.databaseHelper.insertFriend(item);
        }

        int userResult = loginActivity.databaseHelper.hasRow("UserTable", item.getFriendUserCallNumber());

        // The user row is only inserted when absent; an existing user is never updated here.
        if (userResult==-25535) {
          loginActivity.databaseHelper.insertUser(item.getFriendUser());
        }
      }
      // Reached only when every entry was processed without an exception.
      loginActivity.databaseHelper.updateSyncDate("FRIEND");
    }catch(Exception e){
      e.printStackTrace();
    }
    // Outside the try block, so it runs whether parsing succeeded or not.
    LoginActivity.markSyncDone(loginActivity, "FRIEND");
  }
}
