/*
 * Runs on LoginActivity's handler after a failed friend-list request: it shows the retry toast and
 * dismisses the activity's loading dialog when that dialog exists and is showing.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public class FriendListRetryTask implements Runnable {

  public final FriendListHandler handler;

  public FriendListRetryTask(FriendListHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    AppUtils.showToast(this.handler.loginActivity, R.string.LN_RETRY);
    if (this.handler.loginActivity.loadingDialog !=null &&  this.handler.loginActivity.loadingDialog.isShowing()) {
      this.handler.loginActivity.loadingDialog.dismiss();
    }
  }
}
