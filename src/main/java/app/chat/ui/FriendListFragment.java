/*
 * Shows the signed-in user and their friends in an expandable list with three groups: own profile,
 * favorites and all friends. The lists are built once from the local database when the view is
 * first inflated, and missing profile images are requested from the server. Later changes arrive
 * as call events and become main-looper handler messages, posted runnables or direct list edits.
 * Status changes go to the server through requestFriendStatus. Its success path updates the stored
 * friend and, unless silent, sends the add or remove message that edits the lists. The refresh
 * timer and the handler's queue are both cleared in onDestroy.
 */
package app.chat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import app.call.CallStateListener;
import app.chat.adapter.UserExpandableAdapter;
import app.common.CallbackHandler;
import app.common.EventType;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;
import app.ui.AppConfig;

import app.util.StringBuilders;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserListItem;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;

public class FriendListFragment extends Fragment implements CallStateListener {
    /**
     * Group 0 of the adapter. onCreateView adds at most one item to it, the current user, and
     * message 13 updates the item at index 0.
     */
    public ArrayList<UserListItem> myProfileList;
    /**
     * Group 2 holds friends with status NORMAL or FAVORITES, so each favorite appears here as well
     * as in favoriteFriends.
     */
    public ArrayList<UserListItem> allFriends;
    /**
     * Group 1 holds friends with status FAVORITES. onCreateView builds separate item objects for
     * the two groups, but REFRESH_STATUS adds the same object that allFriends holds.
     */
    public ArrayList<UserListItem> favoriteFriends;
    /**
     * Holds the three lists by reference at indices 0, 1 and 2, so edits to them show in the
     * adapter after refresh or notifyDataSetChanged.
     */
    public ArrayList<ArrayList<UserListItem>> groupedFriends;
    public View rootView;
    public UserExpandableAdapter adapter;
    /**
     * Runs RefreshTimerTask from the first inflate onward and is cancelled in onDestroy.
     */
    public Timer refreshCheckTimer;
    /**
     * Orders items by user name with the default locale's Collator, which compares by language
     * rules rather than raw char values.
     */
    public static final Comparator<UserListItem> USER_NAME_COMPARATOR
            = new Comparator<UserListItem>() {
        public final Collator collator = Collator.getInstance();

        @Override
        public int compare(UserListItem object1, UserListItem object2) {
            return collator.compare(object1.getUserName(), object2.getUserName());
        }
    };

    /**
     * Sends friendStatusCode for the friend to the server. On success the stored friend row is
     * updated to match. When silent is false, message 11 (for NORMAL) or 12 (for any other code)
     * goes to the handler to add or remove the list item. The silent callers in onCallEvent edit
     * the lists themselves.
     */
    public final void requestFriendStatus(final String friendUserCallNumber, final String friendStatusCode, final boolean silent) {
        RequestParams params = StringBuilders.requestParams("friendStatusCode", friendStatusCode);

        ArgoApi.getInstance().updateFriend(
                friendUserCallNumber,
                params,
                new CallbackHandler(getContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The row is read back and rewritten so that only the status code
                            // changes; any exception in these steps is printed, and no message is
                            // sent.
                            FriendItem f = DatabaseHelper.getInstance().getFriend(friendUserCallNumber);
                            f.setFriendStatusCode(friendStatusCode);
                            DatabaseHelper.getInstance().updateFriend(f);

                            // For example, CUTOUT sent with silent false ends in message 12, which
                            // removes the friend from both groups.
                            if (friendStatusCode.equals("NORMAL")) {
                                if(!silent) {
                                    Message msg = new Message();
                                    msg.obj = friendUserCallNumber;
                                    msg.what = 11;

                                    handler.sendMessage(msg);
                                }
                            } else {
                                if (!silent) {
                                    Message msg = new Message();
                                    msg.obj = friendUserCallNumber;
                                    msg.what = 12;

                                    handler.sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Only a 403 adds the network toast; other failures get only what the base
                        // handler does.
                        if (statusCode == 403) {
                            AppUtils.showToast(FriendListFragment.this.getContext(), R.string.LN_LOGIN_NETWORK_BAD);
                        }
                    }
                }

        );
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then reused, so later calls return the same root without
        // reloading the lists or starting a second timer.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_list, container, false);

            // Keyed by friend call number; a key mapped to null has its stored profile image
            // deleted and is skipped in the loop below.
            HashMap<String, FriendItem> fList = DatabaseHelper.getInstance().getFriendMapWithUsers();

            // Titles are added in the same order as the groups built below.
            ArrayList<String> groupTitles = new ArrayList<>();
            groupTitles.add(getString(R.string.LN_FRIEND_MY_FRIEND));
            groupTitles.add(getString(R.string.LN_FRIEND_FAVORITE));
            groupTitles.add(getString(R.string.LN_FRIEND_FRIEND));

            myProfileList = new ArrayList<>();
            allFriends = new ArrayList<>();
            favoriteFriends = new ArrayList<>();

            // Wraps the current user as a FriendItem, with authToken as the call number, so that
            // group 0 can use the same UserListItem type as the friend groups.
            FriendItem friendItem = new FriendItem();
            friendItem.setFriendUser(AppConfig.currentUser);
            friendItem.setFriendUserCallNumber(AppConfig.authToken);
            // Only the two tested results add an item to group 0; any other result leaves
            // myProfileList empty.
            switch(DatabaseHelper.getInstance().hasRow("UserImgTable", AppConfig.authToken)) {

                case 25535:
                    myProfileList.add(new UserListItem(DatabaseHelper.getInstance().getProfileImage(AppConfig.authToken), friendItem));
                    break;

                // This branch adds the item with no image and requests the image, and
                // ProfileUploadHandler receives the response.
                case -25535:
                    myProfileList.add(new UserListItem(null, friendItem));
                    ArgoApi.getInstance().getProfileImage(AppConfig.authToken, new ProfileUploadHandler(this, getContext()));
                    break;

                default:
                    break;
            }

            // Cached images are loaded in one call and looked up by call number inside the loop.
            HashMap<String, byte[]> imageList = DatabaseHelper.getInstance().getProfileImages();

            for (String key : fList.keySet()) {
                FriendItem f = fList.get(key);

                if (f == null) {
                    DatabaseHelper.getInstance().deleteProfileImage(key);
                    continue;
                }
                // Friends marked HIDE or CUTOUT, or with relation status 3 or 5, are left out of
                // every group. Status codes other than FAVORITES and NORMAL fall through both
                // branches below and are also left out.
                if (f.getFriendStatusCode().equals("HIDE") || f.getFriendStatusCode().equals("CUTOUT")
                || f.getRelationStatus() == 3 || f.getRelationStatus() == 5)
                    continue;

                // With a cached image the item is built from it, and no request is made.
                byte[] cachedImage = imageList.get(key);
                if (cachedImage != null) {
                    if (f.getFriendStatusCode().equals("FAVORITES")) {
                        favoriteFriends.add(new UserListItem(cachedImage, f));
                        allFriends.add(new UserListItem(cachedImage, f));
                    } else if (f.getFriendStatusCode().equals("NORMAL")) {
                        allFriends.add(new UserListItem(cachedImage, f));
                    }
                    continue;
                }

                // Without a cached image the item is shown blank for now, and the call number and
                // status go to ProfileImageResponseHandler with the image request.
                if (f.getFriendStatusCode().equals("FAVORITES")) {
                    favoriteFriends.add(new UserListItem(null, f));
                    allFriends.add(new UserListItem(null, f));

                    String fUserCallNumber = f.getFriendUserCallNumber();
                    ArgoApi.getInstance().getProfileImage(fUserCallNumber, new ProfileImageResponseHandler(this, getContext(), fUserCallNumber, "FAVORITES"));
                } else if (f.getFriendStatusCode().equals("NORMAL")) {
                    allFriends.add(new UserListItem(null, f));

                    String fUserCallNumber = f.getFriendUserCallNumber();
                    ArgoApi.getInstance().getProfileImage(fUserCallNumber, new ProfileImageResponseHandler(this, getContext(), fUserCallNumber, "NORMAL"));
                }
            }

            // The index order here must match groupTitles and the group indices used by the click
            // listeners, where 0 means own profile.
            groupedFriends = new ArrayList<>();
            groupedFriends.add(0, myProfileList);
            groupedFriends.add(1, favoriteFriends);
            groupedFriends.add(2, allFriends);
            adapter = new UserExpandableAdapter(getContext(), groupTitles, groupedFriends);

            ExpandableListView listView = rootView.findViewById(R.id.expandable_user_list);
            listView.setAdapter(adapter);
            listView.setOnChildClickListener(new FriendChildClickListener(this));
            listView.setOnItemLongClickListener(new FriendLongClickListener(this));
            refreshCheckTimer = new Timer();
            // The first run has delay 0 and then repeats every 10000 ms. TimerTask runs on the
            // Timer's own background thread, not on the main thread.
            refreshCheckTimer.schedule(new RefreshTimerTask(this), 0, 10000);

            rootView.findViewById(R.id.appbar_option_add).setOnClickListener(new AddUserClickListener(this));

            // Both friend groups are sorted before refresh, so the first display is in name order.
            Collections.sort(allFriends, USER_NAME_COMPARATOR);
            Collections.sort(favoriteFriends, USER_NAME_COMPARATOR);
            adapter.refresh();
        }
        return rootView;
    }

    /**
     * Bound to the main looper, so the edits made through it run on the UI thread. Message 11 adds
     * a friend, 12 removes one, and 13 replaces the own profile image.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // Only allFriends gets the new item, whatever the stored status is.
                case 11: // addfriend
                    String friendUserCallNumber = msg.obj.toString();
                    byte[] fImage = DatabaseHelper.getInstance().getProfileImage(friendUserCallNumber);
                    FriendItem f = DatabaseHelper.getInstance().getFriendWithUser(friendUserCallNumber);

                    if (fImage != null)
                        allFriends.add(new UserListItem(fImage, f));
                    else
                        allFriends.add(new UserListItem(null, f));

                    Collections.sort(allFriends, USER_NAME_COMPARATOR);
                    Collections.sort(favoriteFriends, USER_NAME_COMPARATOR);
                    adapter.refresh();
                    break;

                case 12: // removefriend
                    String fUserCallNumber = msg.obj.toString();

                    // Items with the given call number are taken out of both groups.
                    // The index steps back after a removal, so the item moved into its place is checked too.
                    for(int i = 0; i < allFriends.size(); i++) {
                        UserListItem uli = allFriends.get(i);
                        if(fUserCallNumber.equals(uli.getFriendItem().getFriendUserCallNumber())) {
                            allFriends.remove(uli);
                            i--;
                        }
                    }

                    for(int i = 0; i < favoriteFriends.size(); i++) {
                        UserListItem uli = favoriteFriends.get(i);
                        if(fUserCallNumber.equals(uli.getFriendItem().getFriendUserCallNumber())) {
                            favoriteFriends.remove(uli);
                            i--;
                        }
                    }
                    // refresh is called even when no item matched.
                    adapter.refresh();
                    break;

                case 13: // profile changed
                    // msg.obj must hold the new image bytes, and group 0 must have its item.
                    myProfileList.get(0).setUserImage((byte[])msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public void onDestroy() {
        super.onDestroy();
        // The timer is null only if onCreateView never ran.
        if (refreshCheckTimer != null)
            refreshCheckTimer.cancel();
        // Removing every pending message and runnable keeps queued list edits from running after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();

        // Posted rather than run inline, so the name update runs after the current main-thread
        // work.
        handler.post(new UpdateUserNameRunnable(this));
    }



    @Override
    public void onCallEvent(EventType eventType, HashMap<String, Object> callEventMap) {
        // Events are ignored while the fragment is not added to an activity.
        if (!isAdded()) return;

        // ADD_USER and REMOVE_USER reuse messages 11 and 12, the same ones requestFriendStatus
        // sends, with the event map's userCallNumber as msg.obj.
        if (eventType == EventType.ADD_USER) {
            Message msg = new Message();
            msg.what = 11;
            msg.obj = callEventMap.get("userCallNumber");
            handler.sendMessage(msg);
            return;
        }

        if (eventType == EventType.REMOVE_USER) {
            Message msg = new Message();
            msg.what = 12;
            msg.obj = callEventMap.get("userCallNumber");
            handler.sendMessage(msg);
            return;
        }

        if (eventType == EventType.CHANGE_MY_PROFILE) {
            // Handled by a posted UpdateUserImageRunnable rather than by message 13.
            handler.post(new UpdateUserImageRunnable(this));
            return;
        }

        if (eventType == EventType.REFRESH_STATUS) {
            String fUserCallNumber = (String) callEventMap.get("userCallNumber");
            // Reads the status already stored for the friend. Unlike ADD_USER and REMOVE_USER,
            // this branch edits the lists directly instead of going through the handler.
            FriendItem f = DatabaseHelper.getInstance().getFriend(fUserCallNumber);

            // The stored status decides the direction: FAVORITES copies the matching item into the
            // favorites group unless it is there already, and NORMAL removes it from there. Each
            // match also sends the status silently, so no add or remove message follows.
            if (f.getFriendStatusCode().equals("FAVORITES")) {
                // listed becomes true if any favorite already has this call number, so no second
                // copy is added; the scan does not stop at the first match.
                boolean listed = false;
                for (UserListItem favorite : favoriteFriends) {
                    listed |= fUserCallNumber.equals(favorite.getFriendItem().getFriendUserCallNumber());
                }
                for(int i = 0; i < allFriends.size(); i++) {
                    UserListItem changedUser = allFriends.get(i);
                    if(changedUser.getFriendItem().getFriendUserCallNumber().equals(fUserCallNumber)) {
                        if (!listed) {
                            favoriteFriends.add(changedUser);
                        }
                        // One silent request is sent for each matching item in allFriends.
                        requestFriendStatus(fUserCallNumber, "FAVORITES", true);
                    }
                }
            } else if (f.getFriendStatusCode().equals("NORMAL")) {
                // Only favoriteFriends changes; the item stays in allFriends, as NORMAL friends do
                // in onCreateView.
                for(int i = 0; i < favoriteFriends.size(); i++) {
                    UserListItem changedUser = favoriteFriends.get(i);
                    if(changedUser.getFriendItem().getFriendUserCallNumber().equals(fUserCallNumber)) {
                        favoriteFriends.remove(changedUser);
                        requestFriendStatus(fUserCallNumber, "NORMAL", true);
                    }
                }
            }
            // Notified even when nothing changed or the status was neither FAVORITES nor NORMAL.
            adapter.notifyDataSetChanged();


            return;
        }

        if (eventType == EventType.REFRESH_PROFILE) {
            String fUserCallNumber = (String) callEventMap.get("userCallNumber");
            // The image is read from the database once, and the same bytes go to the first match
            // in each group.
            byte[] fImage = DatabaseHelper.getInstance().getProfileImage(fUserCallNumber);

            // Each group stops at its first match, and allFriends is searched before favoriteFriends.
            for(int i = 0; i < allFriends.size(); i++) {
                UserListItem uli = allFriends.get(i);
                if(fUserCallNumber.equals(uli.getFriendItem().getFriendUserCallNumber())) {
                    uli.setUserImage(fImage);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

            for(int i = 0; i < favoriteFriends.size(); i++) {
                UserListItem uli = favoriteFriends.get(i);
                if(fUserCallNumber.equals(uli.getFriendItem().getFriendUserCallNumber())) {
                    uli.setUserImage(fImage);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

            return;
        }

        if (eventType == EventType.CUTOUT) {
            String fUserCallNumber = (String) callEventMap.get("userCallNumber");
            // Not silent, so on server success message 12 removes the friend from both groups; on
            // failure the lists stay as they are.
            requestFriendStatus(fUserCallNumber, "CUTOUT", false);
            return;
        }
    }

    /**
     * Call start and end leave the friend list as it is.
     */
    @Override
    public void onCallStarted() {}

    @Override
    public void onCallEnded() {}
}
