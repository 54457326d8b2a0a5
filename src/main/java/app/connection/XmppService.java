/*
 * Keeps one XMPP connection for the app, signs the user in, and encodes and decodes the JSON
 * envelopes sent between peers, each a root object with an integer msg_type and a msg_body object.
 * connect sets the credentials and attaches the listeners, then opens the socket on a thread-pool
 * task. When the socket is up, ConnectionHandler logs in with those credentials. Each send method
 * wraps one build method's JSON in a chat to the peer's JID. StanzaHandler reads msg_type from
 * each incoming body and routes it to the static handlers. These write history through
 * DatabaseHelper and notify either the callback or the main activity's handler.
 */
package app.connection;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;

import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import app.util.StringBuilders;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.json.JSONException;
import org.json.JSONObject;

public class XmppService {
    /**
     * Single shared service, created lazily by getInstance and never reset here.
     */
    public static XmppService instance = null;

    /**
     * These three listeners are replaced by every connect call, so they always belong to the
     * current connection.
     */
    public ConnectionHandler connectionListener;
    public StanzaHandler stanzaListener;
    public RosterHandler rosterListener;
    /**
     * Assigned by outside code; the incoming handlers call it directly, so it must be set before
     * connect lets messages arrive.
     */
    public ChatCallback callback;

    /**
     * Replaced on each connect; the send methods dereference it, so connect must run before any
     * send.
     */
    public XMPPTCPConnection connection;
    /**
     * Username and password are written by connect before connecting, because
     * ConnectionHandler.connected reads them to log in.
     */
    public String password = "";
    public String username = "";
    /**
     * connected and authenticated are written only by ConnectionHandler as Smack reports lifecycle
     * events.
     */
    public boolean connected;
    public boolean authenticated;

    /**
     * Overwritten by every send method with that call's ChatManager and newly created Chat.
     */
    public ChatManager chatManager;
    public Chat chat;

    /** What the signed-in screen hears: direct-call events, chat texts and room notices. */
    public interface ChatCallback {
        /**
         * Called by handleCallEvent with the sub type from the body, including sub types that were
         * not stored.
         */
        void onCallMessage(String userCallNumber, String msg, int subType, boolean isOfflineMsg);

        /**
         * Called for plain chat text and for status messages with sub type 0 or 4.
         */
        void onChatMessage(String userCallNumber, String msg, boolean isOfflineMsg);

        /**
         * Called for msg_type 7 after AppConfig.selectedIndex has been set from the sub type.
         */
        void onPrivateChatNotice(String userCallNumber, String msg, boolean isOfflineMsg);
    }

    /** A user's chat password: the one rule, used by the chat server's accounts too. */
    public static String chatPassword(String userCallNumber) {
        // Appends a fixed suffix to the number, so the same number always yields the same password
        // wherever this is called.
        return StringBuilders.newBuilder(userCallNumber).append("@argo").toString();
    }

    /** Signs the user in to the chat server (AppConfig.xmppHost, service "argo"). */
    public void connect(String userCallNumber) {
        // The old connection is closed on its own thread because disconnecting does network I/O
        // and would otherwise block the caller.
        if (connection != null) {
            new Thread(connection::disconnect).start();
        }
        username = userCallNumber;
        password = chatPassword(userCallNumber);
        // The port is parsed from a string, so a non-numeric AppConfig.xmppPort throws
        // NumberFormatException here, before any listener is attached.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setServiceName("argo")
                .setHost(AppConfig.xmppHost)
                .setPort(Integer.parseInt(AppConfig.xmppPort))
                .build();
        connection = new XMPPTCPConnection(config);
        connectionListener = new ConnectionHandler();
        stanzaListener = new StanzaHandler();
        rosterListener = new RosterHandler();
        // Listeners are attached before connecting so no early event is missed; the stanza
        // listener is asynchronous and filtered to message stanzas only.
        connection.addConnectionListener(connectionListener);
        connection.addAsyncStanzaListener(stanzaListener, StanzaTypeFilter.MESSAGE);
        Roster.getInstanceFor(connection).addRosterListener(rosterListener);
        // connect returns at once; the socket opens on the pool, and login happens later in
        // ConnectionHandler.connected.
        new ConnectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the one instance, creating it on the first call while holding the class lock.
     */
    public static XmppService getInstance() {
        synchronized( XmppService.class ) {
            synchronized( XmppService.class ) {
                if ( instance == null ) {
                    synchronized(XmppService.class) {
                        instance = new XmppService();
                    }
                }
                return instance;
            }
        }
    }

    public boolean isConnected() {
        // False before the first connect, since connection is still null.
        return connection != null && connection.isConnected();
    }


    // JSON
    public final String buildStatusMessage(String message, int subType) {
        // Status envelope, msg_type 4: isPush is "0" only for sub type 5. For example ("hi", 4)
        // gives {"msg_type":4,"msg_body":{"msg":"hi","sub_type":4,"isPush":"1"}}. Any exception
        // returns null, and the senders skip null.
        try {
            JSONObject body = new JSONObject();
            body.put("msg", message);
            body.put("sub_type", subType);
            if ( subType == 5 ) {
                body.put("isPush", "0");
            } else {
                body.put("isPush", "1");
            }

            JSONObject root = new JSONObject();
            root.put("msg_type", 4);
            root.put("msg_body", body);
            return root.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Chat envelope, msg_type 1: when the text holds the separator character, it is split at its
     * last occurrence. "aᆠbᆠc" gives msg "aᆠb" and tmsg "c", plus isPush "1"; without a separator,
     * isPush is omitted. A null message throws inside the try and returns null.
     */
    public final String buildChatMessage(String message, String pushMessage) {
        try {
            JSONObject body = new JSONObject();
            if ( message.contains("ᆠ") ) {
                String extraMessage = message.substring(message.lastIndexOf("ᆠ") + 1);
                body.put("msg", message.substring(0, message.lastIndexOf("ᆠ")));
                body.put("pmsg", pushMessage);
                body.put("tmsg", extraMessage);
                body.put("isPush","1");
            } else {
                body.put("msg", message);
                body.put("pmsg", pushMessage);
            }

            JSONObject root = new JSONObject();
            root.put("msg_type", 1);
            root.put("msg_body", body);
            return root.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Call envelope, msg_type 3: isPush is "0" only for sub type 1. The receiver's handleCallEvent
     * treats msg as a room id.
     */
    public final String buildCallMessage(int subType, String message, String pushMessage) {
        try {
            JSONObject body = new JSONObject();
            body.put("msg", message);
            body.put("pmsg", pushMessage);
            body.put("sub_type", subType);
            if ( subType == 1 ) {
                body.put("isPush", "0");
            } else {
                body.put("isPush", "1");
            }

            JSONObject root = new JSONObject();
            root.put("msg_type", 3);
            root.put("msg_body", body);
            return root.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * File envelope, msg_type 2: isPush is always "1", and tmsg is added only when extraMessage is
     * non-null. handleFileMessage reads tmsg as the download URL.
     */
    public final String buildFileMessage(int subType, String message, String pushMessage, String extraMessage) {
        try {
            JSONObject body = new JSONObject();
            body.put("msg", message);
            body.put("pmsg", pushMessage);
            body.put("sub_type", subType);
            body.put("isPush", "1");
            if ( extraMessage != null ) {
                body.put("tmsg", extraMessage);
            }

            JSONObject root = new JSONObject();
            root.put("msg_type", 2);
            root.put("msg_body", body);
            return root.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Like envelope, msg_type 5: it has no msg field and sub type 0, which the receiver turns into
     * handler message 907. It is delivered even from CUTOUT senders.
     */
    public final String buildLikeMessage() {
        try {
            JSONObject body = new JSONObject();
            body.put("sub_type", 0);
            body.put("isPush", "0");

            JSONObject root = new JSONObject();
            root.put("msg_type", 5);
            root.put("msg_body", body);
            return root.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Notice envelope, msg_type 7, with isPush always "0"; on receipt the sub type becomes
     * AppConfig.selectedIndex.
     */
    public final String buildPrivateChatNotice(String message, int subType) {
        try {
            JSONObject body = new JSONObject();
            body.put("msg", message);
            body.put("sub_type", subType);
            body.put("isPush", "0");

            JSONObject root = new JSONObject();
            root.put("msg_type", 7);
            root.put("msg_body", body);
            return root.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }


    /**
     * Keeps one LastChatHistory row per peer, inserting it the first time and updating it
     * afterwards; every stored incoming item passes through here after its ChatHistory insert.
     */
    public final void saveChatContent(String userCallNumber, ChatContent chatContent) {
        if ( chatContent == null ) {  // 메시지 없음
            return;
        }
        if ( DatabaseHelper.getInstance().hasRow("LastChatHistory", userCallNumber) == -25535 ) {
            // 없는거면 넣어준다.(insert)
            DatabaseHelper.getInstance().insertLastChat(userCallNumber, chatContent);
        } else {
            DatabaseHelper.getInstance().updateLastChat(userCallNumber, chatContent);
        }
    }


    /**
     * Turns Smack connection lifecycle events into the connected and authenticated flags, and
     * starts the login.
     */
    public class ConnectionHandler implements ConnectionListener {
        @Override // org.jivesoftware.smack.ConnectionListener
        public void authenticated(XMPPConnection connection, boolean resumed) {
            XmppService.this.authenticated = true;
        }


        /**
         * After the socket connects, PLAIN is allowed and SCRAM-SHA-1, ANONYMOUS and DIGEST-MD5
         * are blacklisted. These SASL settings are static, so they affect every Smack connection
         * in the process. A login failure is only printed, and authenticated stays false.
         */
        @Override // org.jivesoftware.smack.ConnectionListener
        public void connected(XMPPConnection connection) {
            XmppService.this.connected = true;
            try {
                SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
                SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
                SASLAuthentication.blacklistSASLMechanism("ANONYMOUS");
                SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                XmppService.this.connection.login(username, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override // org.jivesoftware.smack.ConnectionListener
        public void connectionClosed() {
            connected = false;
            authenticated = false;
        }


        @Override // org.jivesoftware.smack.ConnectionListener
        public void connectionClosedOnError(Exception e) {
            XmppService.this.connected = false;
            XmppService.this.authenticated = false;
        }


        /**
         * While a reconnect is pending, only authenticated is cleared; connected keeps its last
         * value.
         */
        @Override // org.jivesoftware.smack.ConnectionListener
        public void reconnectingIn(int seconds) {
            XmppService.this.authenticated = false;
        }


        @Override // org.jivesoftware.smack.ConnectionListener
        public void reconnectionFailed(Exception e) {
            XmppService.this.connected = false;
            XmppService.this.authenticated = false;
        }


        /**
         * After a reconnect, authenticated turns true again only when Smack calls authenticated.
         */
        @Override // org.jivesoftware.smack.ConnectionListener
        public void reconnectionSuccessful() {
            XmppService.this.connected = true;
            XmppService.this.authenticated = false;
        }
    }


    /**
     * Every roster callback is empty, so roster changes and presence are received but not acted
     * on.
     */
    public class RosterHandler implements RosterListener {
        @Override // org.jivesoftware.smack.roster.RosterListener
        public void entriesAdded(Collection<String> addresses) {
        }

        @Override // org.jivesoftware.smack.roster.RosterListener
        public void entriesDeleted(Collection<String> addresses) {
        }

        @Override // org.jivesoftware.smack.roster.RosterListener
        public void entriesUpdated(Collection<String> addresses) {
        }

        @Override // org.jivesoftware.smack.roster.RosterListener
        public void presenceChanged(Presence presence) {
        }
    }


    /**
     * Decodes each incoming message body and routes it by msg_type, with duplicate checks and a
     * sender filter applied first.
     */
    public class StanzaHandler implements StanzaListener {
        @Override // org.jivesoftware.smack.StanzaListener
        public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
            // 클라이언트의 수신 메세지 핸들러.
            if(stanza instanceof org.jivesoftware.smack.packet.Message) {  // stanza는 Message의 parent object so, instanceof로 구분.
                org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message)stanza;
                if ( message.getBody() != null && !message.getBody().equals("") ) { // 빈 메세지는 버린다.
                    boolean isOfflineMsg;
                    // A delay extension marks a message the server held while this client was
                    // offline; its stamp then becomes the message time instead of the device
                    // clock.
                    DelayInformation extension = DelayInformation.from(stanza);
                    if ( extension != null ) {
                        isOfflineMsg = true;
                    } else {
                        isOfflineMsg = false;
                    }
                    // The sender number is the JID up to its last '@'; for example "1234@host/res"
                    // gives "1234". A sender without '@' makes substring throw outside the try.
                    String userCallNumber = String.valueOf(message.getFrom()).substring(0, String.valueOf(message.getFrom()).lastIndexOf("@"));
                    JSONObject jSONRoot = AppUtils.toJsonObject(message.getBody());
                    FriendItem friend = DatabaseHelper.getInstance().getFriend(userCallNumber);
                    // Stays -1 when jSONRoot is null or lacks an integer msg_type. -1 then reaches
                    // the final else-if branch, where getJSONObject on null throws and is caught
                    // below.
                    int messageType = -1;
                    if ( jSONRoot != null ) {
                        try {
                            messageType = jSONRoot.getInt("msg_type"); // 메시지 타입 get
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Like messages always pass, as do senders not in the friend table; known
                    // friends pass unless their status code is CUTOUT.
                    if ( messageType == 5 || friend == null || !friend.getFriendStatusCode().equals("CUTOUT") ) {
                        // A redelivered offline message is dropped if ChatHistory already holds a
                        // row with the same sender and the same time string. That string uses the
                        // same pattern used for storing time below.
                        if ( isOfflineMsg ) {
                            String curTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(extension.getStamp().getTime()));
                            Cursor received = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM ChatHistory WHERE time = ? AND userCallNumber = ?;", new String[]{curTime, userCallNumber });
                            boolean alreadyReceived = received.moveToNext();
                            received.close();
                            if ( alreadyReceived ) { // 이미 받은 메세지
                                return;
                            }
                        }
                        try {
                            String time = "";
                            if ( isOfflineMsg ) {
                                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(extension.getStamp().getTime()));
                            }
                            else {
                                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime()); // 디폴트 시스템 시간 Default TimeZone of the system
                            }
                            // msg_type 0 is never stored; only sub type 1 is acted on, posted to
                            // the activity's handler as message 903 with the notice text and sub
                            // type.
                            if ( messageType == 0 ) {
                                int subMessageType = jSONRoot.getJSONObject("msg_body").getInt("sub_type"); // submessage_type
                                if ( subMessageType == 1 ) {
                                    String roomNotice = jSONRoot.getJSONObject("msg_body").getString("msg");
                                    MainActivity.ChatCallbackImpl chatCallback = (MainActivity.ChatCallbackImpl) callback;
                                    Message notice = new Message();
                                    notice.what = 903;
                                    notice.obj = roomNotice;
                                    notice.arg1 = subMessageType;
                                    chatCallback.activity.handler.sendMessage(notice);
                                }
                                return;
                            }
                            // Call, file and status types each go to a static handler that gets
                            // the time already computed, so offline and live messages are stamped
                            // the same way.
                            if ( messageType == 3 ) {
                                handleCallEvent(XmppService.this, isOfflineMsg, userCallNumber, time, jSONRoot);
                                return;
                            }
                            if ( messageType == 2 ) {
                                handleFileMessage(XmppService.this, isOfflineMsg, userCallNumber, time, jSONRoot);
                                return;
                            }
                            if ( messageType == 4 ) {
                                handleStatusMessage(XmppService.this, isOfflineMsg, userCallNumber, time, jSONRoot);
                                return;
                            } else if ( messageType == 7 ) {
                                int subMessageType = jSONRoot.getJSONObject("msg_body").getInt("sub_type");
                                String roomNotice = jSONRoot.getJSONObject("msg_body").getString("msg");
                                AppConfig.selectedIndex = subMessageType;
                                callback.onPrivateChatNotice(userCallNumber, roomNotice, isOfflineMsg);
                                return;
                            }
                            else if ( messageType != 5 ) {
                                JSONObject body = jSONRoot.getJSONObject("msg_body");
                                String text = body.getString("msg");
                                if ( jSONRoot.getJSONObject("msg_body").has("tmsg") ) {
                                    text = text + "ᆠ" + jSONRoot.getJSONObject("msg_body").getString("tmsg");
                                }

                                ChatContent chatContent2 = new ChatContent(true, 10, text, time);
                                DatabaseHelper.getInstance().insertChatHistory(userCallNumber, chatContent2);
                                saveChatContent(userCallNumber, chatContent2);
                                callback.onChatMessage(userCallNumber, text, isOfflineMsg);
                                return;
                            } else if ( jSONRoot.getJSONObject("msg_body").getInt("sub_type") == 0) {
                                ((MainActivity.ChatCallbackImpl) callback).activity.handler.sendEmptyMessage(907);
                                return;
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            // JSON errors, failed casts and null roots all end here; the message
                            // is logged and dropped, and nothing is stored.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * msg holds a room id, and any room id already in DirectCallHistory ends the call with no
     * callback. Sub type 1 stores content type 16 and sub type 2 stores 15. Other sub types store
     * nothing but still reach onCallMessage.
     */
    public static void handleCallEvent(XmppService xmppService, boolean isOfflineMsg, String userCallNumber, String time, JSONObject jSONRoot) {
        int subMessageType;
        String msg;
        ChatContent chatContent = null;
        try {
            subMessageType = jSONRoot.getJSONObject("msg_body").getInt("sub_type");
            msg = jSONRoot.getJSONObject("msg_body").getString("msg");
            Cursor stored = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM DirectCallHistory WHERE roomId = ?;", new String[]{msg});
            boolean alreadyStored = stored.moveToNext();
            stored.close();
            if ( alreadyStored ) {
                return;
            }
            if ( subMessageType == 1 ) {
                chatContent = new ChatContent(true, 16, msg, time);
                DatabaseHelper.getInstance().insertDirectCallHistory(userCallNumber, msg, 16, time, true);
            } else if ( subMessageType == 2 ) {
                chatContent = new ChatContent(true, 15, msg, time);
                DatabaseHelper.getInstance().insertDirectCallHistory(userCallNumber, msg, 15, time, true);
            }
            if ( chatContent != null ) {
                xmppService.saveChatContent(userCallNumber, chatContent);
            }
            xmppService.callback.onCallMessage(userCallNumber, msg, subMessageType, isOfflineMsg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the activity a map of string values: sender, delay flag, file id from msg, a fixed
     * mimeType of "11", and downloadUrl only when tmsg exists. Only sub type 0 is stored as
     * content type 11 and posted as message 1003; other sub types are ignored.
     */
    public static void handleFileMessage(XmppService xmppService, boolean isOfflineMsg, String userCallNumber, String time, JSONObject jSONRoot) {
        try {
            int subMessageType = jSONRoot.getJSONObject("msg_body").getInt("sub_type");
            String msg = jSONRoot.getJSONObject("msg_body").getString("msg");
            HashMap hashMap = new HashMap();
            hashMap.put("userCallNumber", userCallNumber);
            hashMap.put("isDelayed", isOfflineMsg ? "true" : "false");
            hashMap.put("fileUUID", msg);
            hashMap.put("mimeType", Integer.toString(11));
            if (jSONRoot.getJSONObject("msg_body").has("tmsg")) {
                hashMap.put("downloadUrl", jSONRoot.getJSONObject("msg_body").getString("tmsg"));
            }
            if (subMessageType == 0) {
                ChatContent chatContent = new ChatContent(true, 11, msg, time);
                DatabaseHelper.getInstance().insertChatHistory(userCallNumber, chatContent);
                xmppService.saveChatContent(userCallNumber, chatContent);
                MainActivity.ChatCallbackImpl chatCallback = (MainActivity.ChatCallbackImpl) xmppService.callback;
                Message message = new Message();
                message.what = 1003;
                message.obj = hashMap;
                chatCallback.activity.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If msg_body, sub_type or msg cannot be read, the method returns before touching the
     * database.
     */
    public static void handleStatusMessage(XmppService xmppService, boolean isOfflineMsg, String userCallNumber, String time, JSONObject jSONRoot) {
        int subMessageType;
        String msg;
        try {
            JSONObject body = jSONRoot.getJSONObject("msg_body");
            subMessageType = body.getInt("sub_type");
            msg = body.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Sub type 4 is handled like 0 but first sets relation status 1. Sub type 5 only sets
        // relation status 2, with no history and no callback. Any other sub type is ignored.
        if ( subMessageType == 0 ) {
            ChatContent chatContent = new ChatContent(true, 10, msg, time);
            DatabaseHelper.getInstance().insertChatHistory(userCallNumber, chatContent);
            xmppService.saveChatContent(userCallNumber, chatContent);
            xmppService.callback.onChatMessage(userCallNumber, msg, isOfflineMsg);
        } else if ( subMessageType == 4 ) {
            ChatContent chatContent2 = new ChatContent(true, 10, msg, time);
            DatabaseHelper.getInstance().updateRelationStatus(userCallNumber, 1);
            DatabaseHelper.getInstance().insertChatHistory(userCallNumber, chatContent2);
            xmppService.saveChatContent(userCallNumber, chatContent2);
            xmppService.callback.onChatMessage(userCallNumber, msg, isOfflineMsg);
        } else  if (subMessageType == 5) {
            DatabaseHelper.getInstance().updateRelationStatus(userCallNumber, 2);
        }
    }


    /**
     * Builds the peer's JID from the number and sends only while connected; when offline the
     * message is silently skipped. Each call creates a new Chat and stores it in the shared
     * fields.
     */
    public void sendCallMessage(String userCallNumber, int subMessageType, String message, String pushMessage) {
        String buildJid = StringBuilders.buildJid(userCallNumber, "@", "argo");
        if (connection.isConnected()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chat = chatManager.createChat(buildJid);
            try {
                String buildCallMessage = buildCallMessage(subMessageType, message, pushMessage);
                if (buildCallMessage != null) {
                    chat.sendMessage(buildCallMessage);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same send path as sendCallMessage, carrying the chat envelope, whose text may hold the
     * separator for tmsg.
     */
    public void sendChatMessage(String userCallNumber, String message, String pushMessage) {
        String buildJid = StringBuilders.buildJid(userCallNumber, "@", "argo");
        if (connection.isConnected()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chat = chatManager.createChat(buildJid);
            try {
                String buildChatMessage = buildChatMessage(message, pushMessage);
                if (buildChatMessage != null) {
                    chat.sendMessage(buildChatMessage);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same send path, carrying the file envelope; a null extraMessage leaves tmsg out.
     */
    public void sendFileMessage(String userCallNumber, int subMessageType, String message, String pushMessage, String extraMessage) {
        String buildJid = StringBuilders.buildJid(userCallNumber, "@", "argo");
        if (connection.isConnected()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chat = chatManager.createChat(buildJid);
            try {
                String buildFileMessage = buildFileMessage(subMessageType, message, pushMessage, extraMessage);
                if (buildFileMessage != null) {
                    chat.sendMessage(buildFileMessage);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same send path, carrying the status envelope; the sub type picks the receiver's branch in
     * handleStatusMessage.
     */
    public void sendStatusMessage(String userCallNumber, String message, int subMessageType) {
        String buildJid = StringBuilders.buildJid(userCallNumber, "@", "argo");
        if (connection.isConnected()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chat = chatManager.createChat(buildJid);
            try {
                String buildStatusMessage = buildStatusMessage(message, subMessageType);
                if (buildStatusMessage != null) {
                    chat.sendMessage(buildStatusMessage);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs the blocking connect off the calling thread. I/O, Smack and XMPP failures are only
     * printed, and nothing here retries.
     */
    public class ConnectTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            try {
                connection.connect();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SmackException e2) {
                e2.printStackTrace();
            } catch (XMPPException e3) {
                e3.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same send path, carrying the fixed like envelope, which has no text of its own.
     */
    public void sendLikeMessage(String userCallNumber) {
        String buildJid = StringBuilders.buildJid(userCallNumber, "@", "argo");
        if (connection.isConnected()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chat = chatManager.createChat(buildJid);
            try {
                String json = buildLikeMessage();
                if (json != null) {
                    chat.sendMessage(json);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same send path, carrying a msg_type 7 notice whose sub type sets the receiver's
     * AppConfig.selectedIndex.
     */
    public void sendPrivateChatNotice(String userCallNumber, String message, int subMessageType) {
        String buildJid = StringBuilders.buildJid(userCallNumber, "@", "argo");
        if (connection.isConnected()) {
            chatManager = ChatManager.getInstanceFor(connection);
            chat = chatManager.createChat(buildJid);
            try {
                String json = buildPrivateChatNotice(message, subMessageType);
                if (json != null) {
                    chat.sendMessage(json);
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

}
