/*
 * Background task that fetches the Firebase instance token into the login activity's gcmRegId and
 * sends message 300 to the activity's handler. It then saves the token and the app's version code
 * in preferences. The result is an empty string on success, or an error text when any other
 * exception is caught.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

import app.database.AppUtils;

public class TokenRegistrationTask extends AsyncTask<Void, Void, String> {

    public final LoginActivity activity;

    public TokenRegistrationTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String msg = "";
        try {
            activity.gcmRegId = FirebaseInstanceId.getInstance().getToken();
            activity.handler.sendEmptyMessage(300);
            int appVersion = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;

            AppUtils.saveString("gcmRegId", activity.gcmRegId);
            AppUtils.saveInt("appVersion", appVersion);

        } catch (PackageManager.NameNotFoundException e) {

            // Failing to find the app's own package is turned into an unchecked exception instead
            // of an error string.
            throw new RuntimeException("Could not get package name: " + e);
        } catch (Exception ex) {
            msg = "Error :" + ex.getMessage();
        }

        return msg;
    }
}
