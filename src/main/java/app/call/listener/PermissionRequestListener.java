package app.call.listener;

import androidx.core.app.ActivityCompat;
import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

/**
 * Dialog button handler. On any button it passes the chat activity, a one-element array holding
 * permission, and requestCode to ActivityCompat.requestPermissions.
 */
public final class PermissionRequestListener implements DialogInterface.OnClickListener {
  public final ChatDialogActivity chatActivity;
  public final String permission;
  public final int requestCode;
  
  public PermissionRequestListener(ChatDialogActivity chatActivity, String permission, int requestCode) {
    this.chatActivity = chatActivity;
    this.permission = permission;
    this.requestCode = requestCode;
  }
  
  public final void onClick(DialogInterface dialog, int id) {
    ActivityCompat.requestPermissions(this.chatActivity, new String[] { this.permission }, this.requestCode);
  }
}
