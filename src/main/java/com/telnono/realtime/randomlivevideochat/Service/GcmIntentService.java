/*
 * Turns an incoming push payload into a system notification with a circular sender avatar and a
 * launcher badge count. onHandleIntent runs on the IntentService worker thread, parses msg_type,
 * msg and sender into fields, and stops early if the ignore-all preference is set. A sender found
 * in the local database is notified at once with the stored user and image; otherwise a message to
 * the main-thread handler either requests the sender's info or authenticates first.
 * notifyWithBadge bumps the badge counter and passes the shared message and messageType fields to
 * showNotification.
 */
package com.telnono.realtime.randomlivevideochat.Service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import androidx.core.app.NotificationCompat;

import app.network.api.ArgoApi;
import app.network.callback.FriendInfoHandler;
import app.database.AppUtils;
import app.network.callback.AccessTokenHandler;
import app.network.callback.UserImageHandler;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {

    public String message;
    public int messageType;
    public String sender;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Runs on the main looper: the worker thread posts 101 to fetch the sender's info through the
     * API and 102 to authenticate. The sender field is read when the message is handled, not when
     * it was posted.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    ArgoApi.getInstance().getUser(sender, new FriendInfoHandler(GcmIntentService.this, getApplicationContext()));
                    break;
                case 102:
                    authenticate(GcmIntentService.this);
                    break;
            }
        }
    };

    /**
     * These static helpers take the service explicitly, so code holding the instance can start
     * authentication, a profile-image request or a notification.
     */
    public static void authenticate(GcmIntentService gcmIntentService) {
        ArgoApi.getInstance().authenticate(new AccessTokenHandler(gcmIntentService, gcmIntentService.getApplicationContext()));
    }

    public static void requestProfileImage(GcmIntentService gcmIntentService, String userCallNumber, UserInfo user) {
        ArgoApi.getInstance().getProfileImage(userCallNumber, new UserImageHandler(gcmIntentService, gcmIntentService.getApplicationContext(), userCallNumber, user));
    }

    public static void notifyUser(GcmIntentService gcmIntentService, UserInfo user, byte[] byte_arr) {
        gcmIntentService.notifyWithBadge(user, byte_arr);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (!extras.isEmpty()) {
            String msg_type=extras.getString("msg_type");
            // msg_type must be a decimal integer string. A push with a missing or non-numeric
            // value is dropped.
            try {
                messageType = Integer.parseInt(msg_type);
            } catch (NumberFormatException e) {
                return;
            }
            String msg = extras.getString("msg");
            sender = extras.getString("sender");
            AppUtils.initPreferences(getApplicationContext());
            String pushKey = getApplicationContext().getString(R.string.pref_all_ignore_alarm);
            // The ignore-all preference defaults to false; when set, the push is dropped before
            // the database is touched.
            boolean ignoreAll = AppUtils.preferences.getBoolean(pushKey, false);
            if (ignoreAll) return;

            // getUser below goes through getInstance(), so the singleton is created here if
            // nothing has initialized it yet.
            if (DatabaseHelper.getInstance() == null) {
                DatabaseHelper.init(getApplicationContext());
            }
            if (msg != null) {
                try {
                    message = msg;
                    // Type 6 skips the sender lookup: with no user the title falls back to the
                    // fixed text, and with a null gender the default woman avatar is used.
                    if(messageType==6){
                        notifyWithBadge(null, null);
                    }else {
                        if (messageType == 3) {
                            String data = (extras.getString("custom"));
                            JSONObject call_info = new JSONObject(data);
                            // Reads the integer st from the JSON in the custom extra; a missing or
                            // malformed value throws, and the catch below turns that into no
                            // notification.
                            int c_totfee = call_info.getInt("st");
                        } else if (messageType == 1) {
                            // Cut the message at the last separator character
                            if (msg.contains("\u11a0"))
                                message = msg.substring(0, message.lastIndexOf("\u11a0"));
                        }
                        // A locally known sender is shown at once with its stored image, which may
                        // be null and then falls back to the gender avatar.
                        UserInfo user = DatabaseHelper.getInstance().getUser(sender);
                        if (user != null) {
                            byte[] byte_arr = DatabaseHelper.getInstance().getProfileImage(sender);
                            notifyWithBadge(user, byte_arr);
                        } else if (AppConfig.sessionKey != null) {
                            Message msg1 = new Message();
                            msg1.what = 101;
                            handler.sendMessage(msg1);
                        } else {
                            Message msg1 = new Message();
                            msg1.what = 102;
                            handler.sendMessage(msg1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void showNotification(int msgType, int badgeCount, String userName,String userGender, String msg, byte[] byteimage) {
        Bitmap icon;
        if (byteimage != null) {
            icon = BitmapFactory.decodeByteArray(byteimage, 0, byteimage.length);
        } else {
            if ("M".equals(userGender)) {
                icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_profile_man)).getBitmap();
            } else {
                icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_profile_woman)).getBitmap();
            }

        }

        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, null);
        builder.setSmallIcon(R.drawable.app_icon);


            // Crops the avatar to a circle: a red oval is drawn on a transparent ARGB_8888 canvas
            // of the icon's size, then SRC_IN keeps icon pixels only inside the oval, so the red
            // never shows.
            Bitmap output = Bitmap.createBitmap(icon.getWidth(), icon
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, icon.getWidth(), icon
                    .getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.RED);
            canvas.drawOval(rectF, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(icon, rect, rect, paint);

            builder.setLargeIcon(output);


        if (userName!=null) {
            builder.setContentTitle(userName);
        } else {
            builder.setContentTitle("ARGO");
        }
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(msg);
        builder.setStyle(style);
        builder.setContentText(msg);
        builder.setNumber(badgeCount);
        builder.setAutoCancel(true);

        // Tapping the notification relaunches the app's launcher activity, with a notiType extra
        // set below.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        intent.setPackage(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Vibration patterns start with a 0 delay and then alternate on and off times in
        // milliseconds: type 3 gives five 100 ms pulses with 150 ms gaps, and the other listed
        // types give two 250 ms pulses; any other type sets neither an extra nor vibration.
        if (msgType == 3) {
            intent.putExtra("notiType", "directCall");
            builder.setVibrate(new long[]{0, 100, 150, 100, 150, 100, 150, 100, 150});
        } else if (msgType == 1 || msgType==2 || msgType==4 || msgType==6) {
            intent.putExtra("notiType", "normal");
            builder.setVibrate(new long[]{0, 250, 100, 250, 100});
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, and notification id 1 makes each push replace the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        mManager.notify(1, builder.build());
    }

    public final void notifyWithBadge(UserInfo user, byte[] byteimage) {
        String bagdefunctionstr = getString(R.string.pref_launcher_bagde_counter);

        // A stored counter of -1 leaves the badge untouched and is passed on as the notification
        // number; otherwise it is incremented (4 becomes 5), then pushed to the launcher and
        // saved.
        int bage_counter = AppUtils.getIntPref(bagdefunctionstr);
        if (bage_counter != -1) {
            bage_counter += 1;
            AppUtils.setBadgeCount(getApplicationContext(), bage_counter);
            AppUtils.saveInt(bagdefunctionstr, bage_counter);
        }
        if (user != null) {
            showNotification(messageType, bage_counter, user.getUserName(),user.getGenderCode(), message, byteimage);
        } else {
            showNotification(messageType, bage_counter, null, null,message, byteimage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
