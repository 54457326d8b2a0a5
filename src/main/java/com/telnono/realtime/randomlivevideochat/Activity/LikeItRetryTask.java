/*
 * Posted to LoginActivity's handler after a failed like-it request: it shows the retry toast and
 * dismisses the loading dialog when that dialog exists and is showing.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public class LikeItRetryTask implements Runnable{

  public final LikeItHandler handler;

  public LikeItRetryTask(LikeItHandler handler) {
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
