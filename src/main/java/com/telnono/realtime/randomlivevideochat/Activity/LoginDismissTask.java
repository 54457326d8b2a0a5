/*
 * Closes LoginActivity's loading dialog when it exists and is showing. LoginResponseHandler posts
 * it after a failed or unparsable login response.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

public class LoginDismissTask implements  Runnable{
  public final LoginResponseHandler handler;

  public LoginDismissTask(LoginResponseHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    if (handler.loginActivity.loadingDialog !=null &&  handler.loginActivity.loadingDialog.isShowing()) {
      handler.loginActivity.loadingDialog.dismiss();
    }
  }
}
