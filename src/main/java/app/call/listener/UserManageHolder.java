/*
 * Holds the user-management activity for UserManageAdapter's callback interface;
 * MatchRequestCallback and RelationDialogCallback reach the activity through it.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;

import app.chat.adapter.UserManageAdapter;

public class UserManageHolder implements UserManageAdapter.UserManageCallback {
    public final UserManageDialogActivity activity;

    public UserManageHolder(UserManageDialogActivity activity) {
      this.activity = activity;
  }
}
