/*
 * Stores the like-it counts returned by the server. Each JSON entry becomes a LikeItModel with the
 * entry's call number as receiver and AppConfig.authToken as sender, and is inserted through
 * LoginActivity's databaseHelper. A failure posts LikeItRetryTask. Every onSuccess call, even one
 * whose parsing fails, reports the "FRIEND_LIKE_IT" sync done.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Model.LikeItModel;

import cz.msebera.android.httpclient.Header;

import app.ui.AppConfig;
import app.common.CallbackHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeItHandler extends CallbackHandler {
  public final LoginActivity loginActivity;

  public LikeItHandler(LoginActivity loginActivity,  Context ctx) {
    super(ctx);
    this.loginActivity = loginActivity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    super.onFailure(statusCode, headers, responseBody, error);
    loginActivity.handler.post(new LikeItRetryTask(this));
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    String responseString = new String(responseBody);
    try{
      JSONArray arrObj = new JSONArray(responseString);
      for (int i = 0; i < arrObj.length(); i++) {
        JSONObject friend = arrObj.getJSONObject(i);

        String userCallNumber = friend.getString("userCallNumber");
        // A missing userCallNumber or likeItCount throws, which stops the loop: earlier inserts
        // stay and the sync date is not updated.
        int likeItCount = friend.getInt("likeItCount");


        LikeItModel item = new LikeItModel();
        item.setReceiver(userCallNumber);
        item.setSender(AppConfig.authToken);
        item.setLikeItCount(likeItCount);

        // Rows are inserted without a hasRow check, unlike the friend sync, so insertLikeIt alone
        // decides what happens to a receiver already stored.
        loginActivity.databaseHelper.insertLikeIt(item);
      }
      loginActivity.databaseHelper.updateSyncDate("FRIEND_LIKE_IT");
    }catch(Exception e){
      e.printStackTrace();
    }
    LoginActivity.markSyncDone(loginActivity, "FRIEND_LIKE_IT");
  }
}
