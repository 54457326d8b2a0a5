/*
 * Shows one list row per peer call number, built from the last stored message of each conversation
 * and kept sorted by lastTime, latest first. onCreateView creates rootView, adapter and
 * unreadCounts once, restoring the counters from a JSON preference, and onDestroy writes them
 * back; the other methods use these fields, so they depend on onCreateView having run. Call events
 * drive the updates: full rebuilds go through refreshChatList, single peers through
 * updateChatRoom, and both turn a stored message into a row with buildChatItem. Counter changes
 * are pushed to the main tab badge through updateBadge.
 */
package app.chat.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.adapter.ChatRoomAdapter;
import app.common.EventType;
import app.call.CallStateListener;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.FullscreenFragment;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ChatListFragment extends FullscreenFragment implements CallStateListener {

    /**
     * Null until onCreateView creates it. Rows are looked up by call number with indexOfUser,
     * which returns -1 when the peer has no row.
     */
    public ChatRoomAdapter adapter;
    /**
     * Unread counts keyed by peer call number. After a chat is opened its entry is kept with value
     * 0 rather than removed, so it is still saved in the preference.
     */
    public HashMap<String, Integer> unreadCounts;
    /**
     * Inflated on the first onCreateView only; later calls return this same view, so the setup
     * there runs once.
     */
    public View rootView;

    /**
     * Main-looper handler. Message 100 re-sorts and redraws the list; OPEN_CHAT posts it, so the
     * re-sort runs after the current event has finished.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                adapter.sort(collatorComparator);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sums all counters and writes the total to the main activity's tab badge, hiding the badge at
     * zero. Example: counters {a:2, b:0, c:3} give 5, and the badge shows 5. The activity must be
     * a MainActivity for the cast.
     */
    public final void updateBadge() {
        Iterator iterator = unreadCounts.keySet().iterator();
        int total = 0;

        while (iterator.hasNext()) {
            String userCallNumber = (String) iterator.next();
            total += unreadCounts.get(userCallNumber);
        }

        MainActivity activity = (MainActivity) getActivity();

        synchronized (activity) {
            // A negative sum is shown as 0, which also hides the badge.
            if (total < 0) {
                total = 0;
            }

            TextView txtBadge = activity.findViewById(R.id.main_tab_chatlist_badge);
            txtBadge.setText("" + total);

            if (total == 0) {
                txtBadge.setVisibility(View.GONE);
            } else {
                txtBadge.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Rebuilds rows from the last stored message of each peer. First it drops counters for peers
     * that no longer have a history, then it builds a row per history entry, carrying over the
     * saved count, and replaces any existing row for that peer. An empty history returns at once,
     * so the adapter, counters and badge are left untouched.
     */
    public final void refreshChatList() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        HashMap<String, ChatContent> chatHistories = dbHelper.getLastChatHistories();

        if (chatHistories.isEmpty()) {
            return;
        }

        if (!unreadCounts.isEmpty()) {
            int size = chatHistories.size();

            // Pruning runs only when the two sizes differ; with equal sizes no counter is removed.
            if (size != unreadCounts.size()) {
                // Drop unread counters of chats that no longer exist
                ArrayList<String> currentList = new ArrayList<>();
                currentList.addAll(chatHistories.keySet());

                // Keys are collected first and removed after the loop, because removing from the
                // map while iterating its keySet would throw ConcurrentModificationException.
                ArrayList<String> deleteList = new ArrayList<>();
                // Counts down once per key, so size reaches 0 only after the last key has been
                // visited.
                size = unreadCounts.size();

                for (String userCallNumber : unreadCounts.keySet()) {
                    if (size == 0) {
                        break;
                    }

                    if (!currentList.contains(userCallNumber)) {
                        deleteList.add(userCallNumber);
                    }

                    size -= 1;
                }

                for (Iterator iterator = deleteList.iterator(); iterator.hasNext();) {
                    String userCallNumber = (String) iterator.next();
                    unreadCounts.remove(userCallNumber);
                }
            }
        }

        for (String userCallNumber : chatHistories.keySet()) {
            ChatContent chatContent = chatHistories.get(userCallNumber);

            // A null result means the peer has no user record; that peer gets no row.
            ChatRoom item = buildChatItem(userCallNumber, chatContent);
            if (item != null) {
                if (unreadCounts.containsKey(userCallNumber)) {
                    item.unreadCount = unreadCounts.get(userCallNumber);
                }

                // An existing row is replaced, not edited, so the new row's unread count comes
                // only from the counter map.
                int index = adapter.indexOfUser(userCallNumber);
                if (index == -1) {
                    adapter.add(item);
                } else {
                    ChatRoom old = adapter.getItem(index);
                    adapter.remove(old);
                    adapter.add(item);
                }
            }
        }

        updateBadge();

        adapter.sort(collatorComparator);

        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes one peer's row from the latest history. With increaseUnread the peer's counter
     * goes up by one, or starts at 1 if it is absent; for example, 2 becomes 3 and the row shows
     * 3. An existing row is edited in place, keeping its name and picture, and a missing row is
     * added. Sorting, redraw and the empty-view update run even when the history is empty or the
     * row can't be built.
     */
    public final void updateChatRoom(String userCallNumber, boolean increaseUnread) {
        HashMap<String, ChatContent> chatHistories = DatabaseHelper.getInstance().getLastChatHistories();

        if (!chatHistories.isEmpty()) {
            ChatRoom item = null;

            // The try catches a failed build, for example when the history holds no entry for this
            // peer and buildChatItem reads a null message. The row is then left unchanged.
            try {
                item = buildChatItem(userCallNumber, chatHistories.get(userCallNumber));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (item != null) {
                if (increaseUnread) {
                    if (unreadCounts.containsKey(userCallNumber)) {
                        int newValue = unreadCounts.get(userCallNumber) + 1;
                        unreadCounts.put(userCallNumber, newValue);
                    } else {
                        unreadCounts.put(userCallNumber, 1);
                    }

                    item.unreadCount = unreadCounts.get(userCallNumber);
                }

                updateBadge();

                int index = adapter.indexOfUser(userCallNumber);
                if (index == -1) {
                    adapter.add(item);
                } else {
                    ChatRoom chatRoom = adapter.getItem(index);

                    // Without increaseUnread, item.unreadCount keeps its default 0, so the row
                    // shows 0 while the counter map is unchanged.
                    chatRoom.unreadCount = item.unreadCount;
                    chatRoom.lastMessage = item.lastMessage;
                    chatRoom.msgType = item.msgType;
                    chatRoom.lastTime = item.lastTime;
                }
            }
        }

        adapter.sort(collatorComparator);
        adapter.notifyDataSetChanged();

        updateEmptyView();
    }

    /**
     * Turns a stored last message into a row holding the peer's name, gender code and decoded
     * profile picture, or returns null if the peer has no user record. The row text depends on the
     * message type: 10 keeps the text, cut at the separator when one is present; 11 uses an image
     * label; 14 uses a fixed label; 15 and 16 use string resources; any other type gives null.
     * Time and type are copied from the stored message.
     */
    public final ChatRoom buildChatItem(String userCallNumber, ChatContent chatContent) {
        int msgType = chatContent.getType();
        String lastMessage = chatContent.getMsg();
        String lastTime = chatContent.getTime();
        UserInfo user = DatabaseHelper.getInstance().getUser(userCallNumber);

        if (user == null) {
            return null;
        }

        switch (msgType) {
            case 10:
                // Text messages may hold two parts split by a separator; show the side that belongs to the viewer
                if (lastMessage.contains("\u11a0")) {
                    boolean isRecv = chatContent.isRecved();
                    // The last separator splits the text. A received message keeps what follows it
                    // and a sent one keeps what precedes it. Example: "ab", separator, "cd" shows
                    // "cd" when received and "ab" when sent.
                    int separatorPos = lastMessage.lastIndexOf("\u11a0");
                    if (isRecv) {
                        int nextPos = separatorPos + 1;
                        lastMessage = lastMessage.substring(nextPos, lastMessage.length());
                    } else {
                        lastMessage = lastMessage.substring(0, separatorPos);
                    }

                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                    byte[] profileImage = databaseHelper.getProfileImage(userCallNumber);

                    return new ChatRoom(userCallNumber, user.getUserName(), lastMessage, lastTime, user.getGenderCode(), AppUtils.decodeBitmap(profileImage), chatContent.getType());
                } else {
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                    byte[] profileImage = databaseHelper.getProfileImage(userCallNumber);

                    return new ChatRoom(userCallNumber, user.getUserName(), lastMessage, lastTime, user.getGenderCode(), AppUtils.decodeBitmap(profileImage), chatContent.getType());
                }

            case 11:
                String imageLabel = "";

                // Received images name the sender through a format template; sent images use a
                // plain resource string.
                if (chatContent.isRecved()) {
                    Resources resource = getResources();
                    String template = resource.getString(R.string.LN_CHAT_RECV_IMAGE2);
                    imageLabel = String.format(template, user.getUserName());
                } else {
                    imageLabel = getString(R.string.LN_CHAT_SEND_IMAGE);
                }

                DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                byte[] profileImage = databaseHelper.getProfileImage(userCallNumber);

                return new ChatRoom(userCallNumber, user.getUserName(), imageLabel, lastTime, user.getGenderCode(), AppUtils.decodeBitmap(profileImage), chatContent.getType());

            case 15:
                lastMessage = getString(R.string.LN_FRIEND_DIRECTCALL_CANCEL);
                break;

            case 16:
                lastMessage = getString(R.string.LN_FRIEND_DIRECTCALL_REJECT);
                break;

            case 14:
                // A fixed literal rather than a string resource, so this label does not change
                // with the app language.
                lastMessage = "파일";
                break;

            default:
                // Unknown types produce a row whose message text is null.
                lastMessage = null;
                break;
        }

        return new ChatRoom(userCallNumber, user.getUserName(), lastMessage, lastTime, user.getGenderCode(), AppUtils.decodeBitmap(DatabaseHelper.getInstance().getProfileImage(userCallNumber)), chatContent.getType());
    }

    /**
     * Removes the row at a position that must be valid in the adapter. It then deletes both the
     * full chat history and the last-message record for that peer, drops the peer's counter, and
     * updates the badge and the empty view.
     */
    public void removeChatRoom(int position) {
        ChatRoom chatRoom = adapter.getItem(position);
        String userCallNumber = chatRoom.userCallNumber;

        adapter.remove(adapter.getItem(position));

        DatabaseHelper.getInstance().deleteChatHistory(userCallNumber);
        DatabaseHelper.getInstance().deleteLastChat(userCallNumber);

        unreadCounts.remove(userCallNumber);

        updateBadge();
        updateEmptyView();
    }

    /**
     * Shows the no-message placeholder instead of the list while the adapter holds no rows.
     */
    public final void updateEmptyView() {
        if (adapter.getCount() == 0) {
            rootView.findViewById(R.id.no_message).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.chatting_room_list).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.no_message).setVisibility(View.GONE);
            rootView.findViewById(R.id.chatting_room_list).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setup runs only while rootView is null. Saved counters are parsed from JSON with a type
     * token; if the preference is absent, the map stays empty. refreshChatList runs before
     * updateEmptyView so the placeholder reflects the rows just loaded.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, container, false);

            adapter = new ChatRoomAdapter(getContext(), android.R.layout.simple_list_item_1);

            ListView listview = rootView.findViewById(R.id.chatting_room_list);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new ChatHistoryItemClickListener(this));

            listview.setOnItemLongClickListener(new ExitChatLongClickListener(this));

            String oldCounters = AppUtils.getPrefString(getString(R.string.pref_badge_counter));

            unreadCounts = new HashMap<>();

            if (oldCounters != null) {
                Type type = new ChatHistoryTypeToken(this).getType();
                unreadCounts = (HashMap) AppUtils.fromJson(oldCounters, type);
            }

            refreshChatList();
            updateEmptyView();
        }

        return rootView;
    }

    /**
     * Saves the counters as a JSON object string under pref_badge_counter so the next onCreateView
     * can restore them; errors are only logged. Pending handler messages are then cleared so a
     * queued re-sort does not run after destruction.
     */
    public void onDestroy() {
        if (unreadCounts != null) {
            try {
                JSONObject jsonObject = new JSONObject(unreadCounts);

                String key = getString(R.string.pref_badge_counter);
                String value = jsonObject.toString();
                AppUtils.saveString(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCallStarted() {
        // Pauses the fragment while a call runs; onCallEnded resumes it.
        onPause();
    }

    @Override
    public void onCallEvent(EventType event, HashMap<String, Object> parameters) {
        // Events that arrive while the fragment is detached are dropped, since getActivity and the
        // resource lookups used below need an attached fragment.
        if (!isAdded()) {
            return;
        }

        if (event == EventType.START_CHAT) {
            String userCallNumber = (String) parameters.get("userCallNumber");

            Intent intent = new Intent(getContext(), ChatDialogActivity.class);
            intent.putExtra("userCallNumber", userCallNumber);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

            // Started through the activity, so the activity's onActivityResult receives request
            // code 2020.
            getActivity().startActivityForResult(intent, 2020);
        } else if (event == EventType.REFRESH) {
            // Without parameters the whole list is rebuilt; with a call number only that peer is
            // updated, and one more unread message is counted.
            if (parameters == null) {
                refreshChatList();
            } else {
                String userCallNumber = (String) parameters.get("userCallNumber");
                updateChatRoom(userCallNumber, true);
            }
        } else if (event == EventType.CLOSE_CHAT) {
            String userCallNumber = (String) parameters.get("userCallNumber");

            // Closing a chat refreshes the row without counting a new message.
            updateChatRoom(userCallNumber, false);
        } else if (event == EventType.REMOVE_CHAT) {

            int roomNo = adapter.indexOfUser((String) parameters.get("userCallNumber"));
            if (roomNo != -1) {
                removeChatRoom(roomNo);
            }
        } else if (event == EventType.OPEN_CHAT) {
            String userCallNumber = (String) parameters.get("userCallNumber");

            int index = adapter.indexOfUser(userCallNumber);
            if (index != -1) {
                ChatRoom item = adapter.getItem(index);
                item.unreadCount = 0;
            }

            // The counter is set to 0 even if the peer has no row, so the entry is still saved.
            unreadCounts.put(userCallNumber, 0);
            handler.sendEmptyMessage(100);
            updateBadge();
        } else if (event == EventType.REFRESH_PROFILE) {
            String userCallNumber = (String) parameters.get("userCallNumber");

            int index = adapter.indexOfUser(userCallNumber);
            if (index != -1) {
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                byte[] image = databaseHelper.getProfileImage(userCallNumber);

                ChatRoom room = adapter.getItem(index);
                // Replaces the picture of the existing row in place; peers without a row are
                // skipped.
                room.profileImage = BitmapFactory.decodeByteArray(image, 0, image.length);

                adapter.notifyDataSetChanged();
            }
        }

        // Runs after every event that passed the isAdded check, including START_CHAT and
        // REFRESH_PROFILE.
        updateEmptyView();
    }

    @Override
    public void onCallEnded() {
        onResume();
    }

    public static void noOp() {}

    // Newest chats first
    public static final Comparator<ChatRoom> collatorComparator = new Comparator<ChatRoom>() {
        public final Collator collator = Collator.getInstance();

        public int compare(ChatRoom room1, ChatRoom room2) {
            // The arguments are swapped so that larger values sort first. Ordering follows the
            // locale-collated text of lastTime, not a parsed time.
            return collator.compare(room2.lastTime, room1.lastTime);
        }
    };

    /**
     * One list row. As an inner class, each instance keeps a reference to the fragment.
     * unreadCount is not a constructor argument and starts at 0.
     */
    public class ChatRoom {
        public int unreadCount = 0;
        public String userCallNumber;
        public String userName;
        public String lastMessage;
        public String lastTime;
        public String gender;
        public Bitmap profileImage;
        public int msgType;

        public ChatRoom(String pCallNumber, String pUserName, String pLastMessage, String pLastTime, String pGender, Bitmap pProfileImage, int pMsgType) {
            userCallNumber = pCallNumber;
            userName = pUserName;
            lastMessage = pLastMessage;
            lastTime = pLastTime;
            gender = pGender;
            profileImage = pProfileImage;
            msgType = pMsgType;
        }
    }
}
