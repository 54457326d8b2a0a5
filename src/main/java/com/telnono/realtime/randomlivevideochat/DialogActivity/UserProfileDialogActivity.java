/*
 * Shows one user's profile, found by the userCallNumber extra among stored users and then in call
 * history, and closes with a retry toast when neither has it. onCreate fills in name, country,
 * like count and picture, then shows the favourite, chat, call and manage controls only for a
 * friend whose relation status is neither 3 nor 5 and who was not opened from history. The like,
 * chat, call, manage and dismiss buttons share menuClickListener, and a what 100 message on the
 * main-thread handler replaces the like count text with its String obj.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Base.BaseDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.HistoryItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.Locale;

import app.call.listener.FavoriteToggleClick;
import app.call.listener.FriendStatusHandler;
import app.call.listener.LikeItResponseHandler;
import app.call.listener.UserProfileActionListener;
import app.common.CashKey;
import app.database.AppUtils;
import app.database.CacheManager;
import app.database.DatabaseHelper;
import app.dialog.UserStateDialog;
import app.network.api.ArgoApi;
import app.util.StringBuilders;

/** Another user's profile (extras userCallNumber, isHistory): like, favourite, chat, call, hide or cut out. */
public class UserProfileDialogActivity extends BaseDialogActivity {
    /**
     * Read from the intent in onCreate and used by every action; getStringExtra gives null when
     * the extra is absent.
     */
    public String userCallNumber;
    public UserInfo userInfo;
    /**
     * True when the stored friend status is FAVORITES; the favourite view's selected state starts
     * from it.
     */
    public boolean favorite;
    /**
     * When true the friend-only controls stay hidden even if a friend row exists.
     */
    public boolean isHistory;
    /**
     * Assigned only after the user record has been found, since onCreate returns earlier
     * otherwise.
     */
    public TextView likeCountView;

    /**
     * Runs on the main looper so the TextView update happens on the UI thread; msg.obj must be a
     * String or the cast throws.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                likeCountView.setText((String) msg.obj);
            }
        }
    };

    public final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_profile_like:
                    ArgoApi.getInstance().likeItem(userCallNumber, new LikeItResponseHandler(UserProfileDialogActivity.this, UserProfileDialogActivity.this));
                    break;
                case R.id.user_profile_chat:
                    startActivity(new Intent(UserProfileDialogActivity.this, ChatDialogActivity.class).putExtra("userCallNumber", userCallNumber));
                    // The profile is closed once chat opens, so going back from chat does not
                    // return to it.
                    finish();
                    break;
                case R.id.user_profile_call:
                    startActivity(new Intent(UserProfileDialogActivity.this, DirectCallActivity.class).putExtra("userCallNumber", userCallNumber));
                    finish();
                    break;
                case R.id.user_profile_manage:
                    // With no friend row the user counts as NORMAL; otherwise HIDE and CUTOUT map
                    // to their own keys and any other code, FAVORITES included, maps to the normal
                    // key, stored in the cache before the dialog is shown.
                    FriendItem friend = DatabaseHelper.getInstance().getFriend(userCallNumber);
                    String state = friend == null ? "NORMAL" : friend.getFriendStatusCode();
                    CacheManager.getInstance().putString(CashKey.CASH_KEY_USER_STATE_TYPE, "HIDE".equals(state) ? "CASH_KEY_USER_STATE_HIDE"
                            : "CUTOUT".equals(state) ? "CASH_KEY_USER_STATE_CUTOUT" : "CASH_KEY_USER_STATE_NORMAL");
                    new UserStateDialog(UserProfileDialogActivity.this, userInfo.getUserName(), new UserProfileActionListener(UserProfileDialogActivity.this)).show();
                    break;
                // Among the ids registered in onCreate only the dismiss button reaches here, so it
                // closes the screen.
                default:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_user_profile);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        DatabaseHelper db = DatabaseHelper.getInstance();
        userCallNumber = getIntent().getStringExtra("userCallNumber");
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        userInfo = db.getUser(userCallNumber);
        // A user missing from the user table may still be in call history, which carries its own
        // copy of the user info.
        if (userInfo == null) {
            HistoryItem history = db.getHistory(userCallNumber);
            userInfo = history == null ? null : history.getUserInfo();
        }
        // Nothing can be shown without user info, and return keeps the rest of onCreate from
        // reading a null userInfo.
        if (userInfo == null) {
            AppUtils.showToast(this, R.string.LN_RETRY);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.profile_user_name)).setText(userInfo.getUserName());
        // A null code is replaced because the Locale constructor throws on null; the country name
        // is always rendered in English.
        String country = userInfo.getCountryCode() == null ? "" : userInfo.getCountryCode();
        ((TextView) findViewById(R.id.profile_region_name)).setText(new Locale("", country).getDisplayCountry(Locale.US));
        likeCountView = findViewById(R.id.preview_like_count);
        // The count is already text, and a missing count shows as 0.
        likeCountView.setText(userInfo.getLikeItCount() == null ? "0" : userInfo.getLikeItCount());
        byte[] image = db.getProfileImage(userCallNumber);
        ImageView picture = findViewById(R.id.user_profile_img);
        if (image != null) {
            picture.setImageBitmap(AppUtils.decodeBitmap(image));
        } else {
            // Without a stored picture the placeholder follows the gender code: F gets the woman
            // image, anything else, null included, the man image.
            picture.setImageResource("F".equals(userInfo.getGenderCode()) ? R.drawable.img_profile_woman : R.drawable.img_profile_man);
        }
        FriendItem friend = db.getFriend(userCallNumber);
        // Relation status 3 or 5 counts as not a friend here even though a friend row exists.
        boolean isFriend = friend != null && !isHistory && friend.getRelationStatus() != 3 && friend.getRelationStatus() != 5;
        favorite = friend != null && "FAVORITES".equals(friend.getFriendStatusCode());
        View favoriteView = findViewById(R.id.user_profile_favorite);
        favoriteView.setSelected(favorite);
        favoriteView.setOnClickListener(new FavoriteToggleClick(this));
        // Chat, call and manage still get listeners below; setting them GONE is what keeps them
        // out of reach for non-friends.
        for (int id : new int[]{R.id.user_profile_favorite, R.id.user_profile_chat, R.id.user_profile_call, R.id.user_profile_manage}) {
            findViewById(id).setVisibility(isFriend ? View.VISIBLE : View.GONE);
        }
        // Like and dismiss are not in the visibility loop above, so their visibility comes from
        // the layout alone.
        for (int id : new int[]{R.id.user_profile_like, R.id.user_profile_chat, R.id.user_profile_call, R.id.user_profile_manage, R.id.user_profile_dismiss}) {
            findViewById(id).setOnClickListener(menuClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Same server request as the manage screen's setFriendStatus, but the reply goes to
     * FriendStatusHandler, which takes status before number.
     */
    public static void updateUserState(UserProfileDialogActivity activity, String userCallNumber, String status) {
        ArgoApi.getInstance().updateFriend(userCallNumber, StringBuilders.requestParams("friendStatusCode", status),
                new FriendStatusHandler(activity, activity, status, userCallNumber));
    }
}
