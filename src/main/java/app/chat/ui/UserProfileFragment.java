/*
 * Shows recently matched users as a horizontal icon strip, with a detail panel for the selected
 * one and buttons to chat, like, report or delete. onCreateView builds the view once: it prunes
 * old history, loads profile blobs with one joined query, pairs them with history items in
 * historyIcons for HistoryAdapter, then selects the first icon. showHistoryUser sets
 * selectedUserNumber and selectedUser, which every button handler then acts on. Call events keep
 * the strip in step with the database, and the fragment pauses and resumes itself around calls.
 */
package app.chat.ui;

import androidx.appcompat.app.AlertDialog;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.HistoryIconItem;
import com.telnono.realtime.randomlivevideochat.Model.HistoryItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.call.CallStateListener;
import app.chat.adapter.HistoryAdapter;
import app.common.CountryFlag;
import app.common.EventType;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.dialog.ReportDialog;
import app.network.api.ArgoApi;
import app.ui.FullscreenFragment;
import app.util.StringBuilders;

public class UserProfileFragment extends FullscreenFragment implements CallStateListener {
    /**
     * Set by showHistoryUser even when no history row matches. It can then name a user while
     * selectedUser still holds the previously shown one.
     */
    public String selectedUserNumber;
    public int selectedIndex;
    public ArrayList<HistoryIconItem> historyIcons;
    public boolean isDeleting;
    public UserInfo selectedUser;
    public HistoryAdapter iconAdapter;
    public RecyclerView historyList;
    public ReportDialog reportDialog;
    public View rootView;
    /**
     * handleMessage ignores all messages; only posted runnables such as HistoryItemAddTask do
     * work, always on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Shared by the four history buttons and dispatched on view id. The chat button goes through
     * chatWithUser, which checks friendship first.
     */
    public final View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id != R.id.history_chat_btn) {
                if (id == R.id.history_delete_btn) {
                    // Not cancelable, so only Delete or Cancel close it. Delete runs
                    // ConfirmClickListener2; the null listener on Cancel only dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.LN_DELETE), new ConfirmClickListener2(UserProfileFragment.this));
                    builder.setNegativeButton(getString(R.string.LN_CANCEL), null);
                    builder.setMessage(getString(R.string.LN_MATCH_DELETE_QUESTION));
                    builder.create().show();
                } else if (id == R.id.history_like_btn) {
                    // Relies on selectedUser having been set by showHistoryUser; the like result
                    // is handled by LikeUserResponseHandler.
                    UserInfo user = selectedUser;
                    ArgoApi.getInstance().likeItem(user.getUserCallNumber(), new LikeUserResponseHandler(UserProfileFragment.this, getContext(), user));
                } else if (id == R.id.history_report_btn) {
                    // Reports the user held in selectedUserNumber; the true flag and the listener
                    // are passed to ReportDialog unchanged.
                    reportDialog = new ReportDialog(getContext(), selectedUserNumber, true, new ReportDialogListener(UserProfileFragment.this));
                    reportDialog.show();
                    if (reportDialog != null) {
                        reportDialog.showMenu();
                    }
                }
            } else if (DatabaseHelper.getInstance().getRelationStatus(selectedUserNumber) != -25535) {
                chatWithUser(selectedUserNumber);
            } else {
                chatWithUser(selectedUserNumber);
            }
        }
    };

    /**
     * Static so dialog callbacks can report through a fragment instance. The reason code travels
     * as the "reportCode" request parameter and the preview stream goes with the request.
     */
    public static void sendReport(UserProfileFragment fragment, String targetUserCallNumber, String reportCode, InputStream preview) {
        RequestParams params = StringBuilders.requestParams("reportCode", reportCode);
        ArgoApi.getInstance().reportUser(targetUserCallNumber, params, new ReportUserResponseHandler(fragment, fragment.getContext(), targetUserCallNumber), preview);
    }

    public final void openChatDialog(String targetUserCallNumber) {
        Intent intent = new Intent(getContext(), ChatDialogActivity.class);
        intent.putExtra("userCallNumber", targetUserCallNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Launched through the activity, so result code 2020 reaches the activity rather than this
        // fragment.
        getActivity().startActivityForResult(intent, 2020);
    }

    /**
     * A user with no FriendTable row (hasRow returns -25535) gets a friend request first, and
     * FriendAddResponseHandler takes over from there. Otherwise the chat opens at once.
     */
    public final void chatWithUser(String targetUserCallNumber) {
        if (DatabaseHelper.getInstance().hasRow("FriendTable", targetUserCallNumber) == -25535) {
            ArgoApi.getInstance().sendFriendRequest(targetUserCallNumber, new FriendAddResponseHandler(this, getContext(), targetUserCallNumber));
        } else {
            openChatDialog(targetUserCallNumber);
        }
    }

    /**
     * Shows the empty placeholder or the list by historyIcons alone, then fills the detail panel
     * from the database history. The panel changes only when the user is found.
     */
    public final void showHistoryUser(String targetUserCallNumber) {
        selectedUserNumber = targetUserCallNumber;
        if (historyIcons.isEmpty()) {
            rootView.findViewById(R.id.default_history_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.history_list_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.default_history_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.history_list_container).setVisibility(View.VISIBLE);
        }
        ImageView historyUserImg = rootView.findViewById(R.id.history_user_img);
        ImageView historyUserFlagImg = rootView.findViewById(R.id.history_flag_img);
        TextView historyUserName = rootView.findViewById(R.id.history_user_name);
        TextView historyUserFlagText = rootView.findViewById(R.id.history_user_flag_text);
        TextView historyMatchingTime = rootView.findViewById(R.id.history_matching_time);
        ArrayList<HistoryItem> historyList = DatabaseHelper.getInstance().getHistoryList();
        UserInfo info = null;
        int index = -1;
        // The loop never breaks, so if a user appears more than once the last matching entry is
        // shown.
        for (int i = 0; i < historyList.size(); i++) {
            HistoryItem item = historyList.get(i);
            if (item.getUserInfo().getUserCallNumber().equals(targetUserCallNumber)) {
                index = i;
            }
        }
        if (index != -1) {
            info = historyList.get(index).getUserInfo();
            selectedUser = info;
            historyUserName.setText(info.getUserName());
            // An empty language with the country code gives a Locale whose display country is the
            // English country name, for example "KR" gives "South Korea".
            historyUserFlagText.setText(new Locale("", info.getCountryCode()).getDisplayCountry(Locale.US));
            historyMatchingTime.setText("");
            CountryFlag flag = CountryFlag.valueOf(info.getCountryCode().toUpperCase());
            DrawableTypeRequest<Integer> request = Glide.with(getActivity())
                    .load(flag.flagResId);
            request.centerCrop();
            request.into(historyUserFlagImg);
            byte[] profileImage = DatabaseHelper.getInstance().getProfileImage(targetUserCallNumber);
            // With a stored blob the real photo is shown through ProfileBitmapTarget. Without one,
            // a gendered placeholder fills the default container and the photo view is hidden.
            if (profileImage != null) {
                rootView.findViewById(R.id.default_profile_img_container).setVisibility(View.GONE);
                historyUserImg.setVisibility(View.VISIBLE);
                BitmapTypeRequest<byte[]> requestBuilder = Glide.with(getActivity())
                        .load(profileImage).asBitmap();
                requestBuilder.dontAnimate();
                requestBuilder.centerCrop();
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.into(new ProfileBitmapTarget(
                        this, historyUserImg));
                // Scale is reset to 1 in case earlier code left the view scaled.
                historyUserImg.setScaleX(1.0F);
                historyUserImg.setScaleY(1.0F);
            } else {
                ImageView defaultProfileImg = rootView.findViewById(R.id.default_profile_img);
                int placeholderId = R.drawable.img_profile_man_big;
                // Only gender code "F" selects the female placeholder; any other code gets the
                // male one.
                if (info.getGenderCode().equals("F")) {
                    placeholderId = R.drawable.img_profile_woman_big;
                }
                DrawableTypeRequest<Integer> drawableRequest = Glide.with(getActivity()).load(placeholderId);
                drawableRequest.dontAnimate();
                drawableRequest.into(new DrawableImageTarget(this, defaultProfileImg));
                historyUserImg.setVisibility(View.GONE);
                rootView.findViewById(R.id.default_profile_img_container).setVisibility(View.VISIBLE);
            }
            historyUserImg.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; later calls return the cached view unchanged, so pruning
        // and the query do not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history, container, false);
            // FLAG_SECURE stops screenshots and showing the window on non-secure displays while
            // this activity is up.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            if (DatabaseHelper.getInstance() == null) DatabaseHelper.init(getContext());
            ArrayList<HistoryItem> historyList = null;
            try {
                historyList = DatabaseHelper.getInstance().getHistoryList();
                ArrayList<HistoryItem> needRemove = new ArrayList<>();
                // drop history entries older than seven days, starting from the oldest
                for (int i = historyList.size() - 1; i >= 0; i--) {
                    HistoryItem item = historyList.get(i);
                    String matchingTime = item.getMatchingTime();
                    long days = AppUtils.getDayDiffFromNow("yyyy-MM-dd HH:mm:ss", matchingTime);
                    if (days > 7L) {
                        needRemove.add(item);
                        DatabaseHelper.getInstance().deleteHistory(item.getUserInfo().getUserCallNumber(), item.getMatchingTime());
                    } else {
                        break;
                    }
                }
                // Entries are taken out of the in-memory list only after the loop, so the indices
                // the loop walks do not shift.
                if (!needRemove.isEmpty()) {
                    for (HistoryItem removeItem : needRemove) {
                        historyList.remove(removeItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            StringBuilder builder = StringBuilders.buildSelect("SELECT ", "HistoryTable",
                    ".userCallNumber AS userCallNumber, ", "UserImgTable",
                    ".profileImg AS profileImg  FROM ");
            StringBuilders.appendJoin(builder, "HistoryTable", " JOIN ",
                    "UserImgTable", " ON ");
            Cursor cursor = db.rawQuery(StringBuilders.finishQuery(builder, "HistoryTable",
                    ".userCallNumber = ", "UserImgTable", ".userCallNumber"), null);


            // One profileImg blob per call number from the join of HistoryTable and UserImgTable
            // on userCallNumber. A later row for the same number replaces an earlier one.
            HashMap<String, byte[]> map = new HashMap<>();
            String userCallNumber = "";
            while (cursor.moveToNext()) {
                int colIdx = cursor.getColumnIndex("userCallNumber");
                int imgIdx = cursor.getColumnIndex("profileImg");
                if (colIdx != -1 && imgIdx != -1) {
                    userCallNumber = cursor.getString(colIdx);
                    map.put(userCallNumber, cursor.getBlob(imgIdx));
                }
            }
            cursor.close();

            historyIcons = new ArrayList<>();

            // Icons follow historyList order. A user with no image row gets a null blob from
            // map.get.
            for (int i = 0; i < historyList.size(); i++) {
                HistoryItem item = historyList.get(i);
                userCallNumber = item.getUserInfo().getUserCallNumber();
                historyIcons.add(new HistoryIconItem(map.get(userCallNumber), userCallNumber,
                        item.getMatchingTime(), item.getUserInfo().getGenderCode()));
            }

            this.historyList = rootView.findViewById(R.id.history_profile_list);
            this.historyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            iconAdapter = new HistoryAdapter(getContext(), historyIcons);
            iconAdapter.listener = new CallbackBinder(this);
            this.historyList.setAdapter(iconAdapter);

            rootView.findViewById(R.id.history_find_new_friend).setOnClickListener(new CallPagerTabClickListener(this));
            rootView.findViewById(R.id.default_profile_img).setOnClickListener(new ViewProfileClickListener(this));
            rootView.findViewById(R.id.history_user_img).setOnClickListener(new UserProfileClickListener(this));
            // The first icon is marked selected before showHistoryUser fills the panel, and
            // notifyDataSetChanged redraws the strip with that selection.
            if (iconAdapter.getItemCount() != 0) {
                rootView.findViewById(R.id.default_history_container).setVisibility(View.GONE);
                iconAdapter.selectedPosition = 0;
                HistoryIconItem item = iconAdapter.getItem(0);
                userCallNumber = item.getUserCallNumber();
                showHistoryUser(userCallNumber);
                iconAdapter.notifyDataSetChanged();
            } else {
                rootView.findViewById(R.id.default_history_container).setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.history_report_btn).setOnClickListener(historyClickListener);
            rootView.findViewById(R.id.history_delete_btn).setOnClickListener(historyClickListener);
            rootView.findViewById(R.id.history_chat_btn).setOnClickListener(historyClickListener);
            rootView.findViewById(R.id.history_like_btn).setOnClickListener(historyClickListener);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending posts such as HistoryItemAddTask so they cannot touch views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCallStarted() {
        // Calls the fragment's own onPause directly, outside the system lifecycle; onCallEnded
        // calls onResume the same way.
        onPause();
    }

    @Override
    public void onCallEvent(EventType type, HashMap<String, Object> data) {
        // Events that arrive while the fragment is not attached are ignored, so the strip can lag
        // the database until the view is built again.
        if (isAdded()) {
            if (type == EventType.HISTORY_INSERTED) {
                // Insertion is posted to the main-thread handler and handled by
                // HistoryItemAddTask.
                handler.post(new HistoryItemAddTask(this, data));
            } else if (type == EventType.DELETE_ALL_HISTORY) {
                // Clears the shared icon list that the adapter reads, then shows the empty
                // placeholder in place of the list.
                historyIcons.clear();
                historyList.removeAllViews();
                iconAdapter.notifyDataSetChanged();
                rootView.findViewById(R.id.default_history_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.history_list_container).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCallEnded() {
        onResume();
    }
}
