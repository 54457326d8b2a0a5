/*
 * Handles the login request's response for LoginActivity. On success, the "tokenBalances" value is
 * saved under the remaining-token preference and message 100 is sent to the activity's handler.
 * Every failure path ends by posting LoginDismissTask to close the loading dialog.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.AppUtils;

import org.json.JSONObject;

public class LoginResponseHandler extends CallbackHandler {
  public final LoginActivity loginActivity;

  public LoginResponseHandler(LoginActivity loginActivity,  Context ctx) {
    super(ctx);
    this.loginActivity = loginActivity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    super.onFailure(statusCode, headers, responseBody, error);
    // Only 404 and 500 show a toast; any other failing status closes the dialog without a message.
    if(statusCode == 404){
      AppUtils.showToast(loginActivity, R.string.LN_LOGIN_INFO_CORRECT);
    }else if(statusCode == 500){
      AppUtils.showToast(loginActivity, R.string.LN_RETRY);
    }
    // Posted for every failing status, whatever toast was shown above.
    loginActivity.handler.post(new LoginDismissTask(this));
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    String responseString = new String(responseBody);
    try{
      JSONObject groupObj=new JSONObject(responseString);
      // If "tokenBalances" is missing or the body is not JSON, message 100 is never sent: the
      // retry message shows and the dialog is dismissed, as for a 500.
      AppUtils.saveInt(loginActivity.getString(R.string.pref_remain_token), groupObj.getInt("tokenBalances"));
      // The loading dialog is not dismissed on this path; the next step is left to the activity's
      // handling of message 100.
      loginActivity.handler.sendEmptyMessage(100);
    }catch(Exception e){
      e.toString();
      AppUtils.showToast(loginActivity, R.string.LN_RETRY);
      loginActivity.handler.post(new LoginDismissTask(this));
    }
  }
}
