/*
 * Response callback for a profile photo upload. On success it posts a UI update that shows the new
 * picture from its URI and hides the default image. It then reads the uploaded file into memory,
 * stores those bytes as the profile image under the current auth token, and dispatches
 * CHANGE_MY_PROFILE to the main activity twice. On failure, or if any step throws, it shows a
 * retry toast. The loading dialog is dismissed on every path.
 */
package app.call.listener;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.common.CallbackHandler;
import app.common.EventType;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

public class ProfilePhotoUploadHandler extends CallbackHandler {
  public final MyProfileDialogActivity activity;
  public final File file;
  public final Uri uri;

  public ProfilePhotoUploadHandler(MyProfileDialogActivity activity, Context context, File file, Uri uri) {
    super(context);
    this.activity = activity;
    this.file = file;
    this.uri = uri;
  }
  
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    super.onFailure(statusCode, headers, responseBody, error);
    this.activity.loadingDialog.dismiss();
      AppUtils.showToast(this.activity, R.string.LN_RETRY);
  }
  
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        BufferedInputStream input = null;
        // The file length is cast to int to size the buffer, so the file must fit in an int-sized
        // array.
        int fileLength = (int)this.file.length();
        byte[] imageBytes = new byte[fileLength];
        try {
            activity.handler.post(new Runnable() {
                public void run() {
                    // Setting null first makes the ImageView reload, because ImageView ignores a
                    // second setImageURI call with an equal URI.
                    activity.myProfileImage.setImageURI(null);
                    activity.myProfileImage.setImageURI(uri);
                    activity.myProfileImage.setVisibility(View.VISIBLE);
                    activity.defaultProfileImage.setVisibility(View.GONE);
                }
            });
            input = new BufferedInputStream(new FileInputStream(file));
            input.read(imageBytes, 0, fileLength);
            DatabaseHelper.getInstance().updateProfileImage(AppConfig.authToken, imageBytes);
            MainActivity mainActivity = MainActivity.instance;
            // Both dispatches, with first arguments 11 and 14, are skipped when no main activity
            // exists.
            if (mainActivity != null) {
                mainActivity.dispatchEvent(11, EventType.CHANGE_MY_PROFILE, null);
                mainActivity.dispatchEvent(14, EventType.CHANGE_MY_PROFILE, null);
            }
        } catch (Exception e) {
            AppUtils.showToast(activity, R.string.LN_RETRY);
            e.printStackTrace();
        } finally {
            // input stays null if opening the file threw, so close is attempted only on a stream
            // that was opened.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The dismiss sits in finally, so the dialog closes whether the read and store
            // succeeded or threw.
            activity.loadingDialog.dismiss();
        }
    }
}
