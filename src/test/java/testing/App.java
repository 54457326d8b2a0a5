package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.ui.LoginFragment;
import app.common.CashKey;
import app.database.CacheManager;
import app.connection.XmppService;
import app.ui.AppConfig;

/** The app as a new user meets it, and the other users of the tests. */
public class App {

    /** Signs up through the launcher's form and opens the main screen it goes on to. */
    public static MainActivity signUp(String email) {
        // The app's statics outlive a test's activities: no screen of an earlier test is open.
        MainActivity.activeChatListener = null;
        CacheManager.getInstance().put(CashKey.CASH_KEY_REPORT_USER_LIST, new java.util.HashMap<String, String>());
        // An earlier test's chat connection would go on reconnecting as its user: it ends here.
        if (XmppService.getInstance().connection != null) {
            XmppService.getInstance().connection.disconnect();
        }
        // A busy machine answers slowly: the chat connections of the run wait longer for replies.
        SmackConfiguration.setDefaultPacketReplyTimeout(10000);
        // setup() takes the launcher through create, start and resume, so its form exists when
        // read below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An always-true condition runs the main looper once, so work the launcher posted while
        // starting runs before the form is filled.
        Screen.waitFor(() -> true);
        LoginFragment form = login.loginFragment;
        form.emailInput.setText(email);
        form.passwordInput.setText("secret1");
        form.birthYearInput.performClick();
        // Clicking the birth-year field opens a dialog, and the latest dialog is that picker.
        ListView years = ShadowDialog.getLatestDialog().findViewById(R.id.year_list);
        // Picks the third row (position 2, id 2).
        years.performItemClick(years.getChildAt(0), 2, 2);
        form.rootView.findViewById(R.id.radio_gender_female).performClick();
        form.rootView.findViewById(R.id.sign_up_button).performClick();
        Screen.waitFor(() -> login.loggedIn);
        // Robolectric records the launcher's startActivity instead of starting it, so the main
        // screen is built here from that same intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Returns only once the main screen's chat connection is logged in, so the user can be
        // messaged at once.
        Screen.waitFor(() -> XmppService.getInstance().connection.isAuthenticated());
        return main;
    }

    /** Another user, signed up on the API stand-in as their own app would: their call number. */
    public static String otherUser(String email, String name) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + "user").openConnection();
        request.setRequestMethod("POST");
        request.setDoOutput(true);
        try (OutputStream out = request.getOutputStream()) {
            // A form-encoded sign-up where only the email varies; it is URL-encoded because the
            // other values need no encoding.
            out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=secret2&birthYear=1990&genderCode=M&countryCode=KR&languageCode=en&timezone=Asia/Seoul")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String callNumber;
        // getInputStream throws IOException for an error status, so a refused sign-up ends the
        // test here.
        try (InputStream in = request.getInputStream()) {
            callNumber = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("userCallNumber").getAsString();
        }
        if (name != null) {
            // Naming the user is a second request, made as the new user.
            send("PUT", "user/" + callNumber, callNumber, "userName=" + name);
        }
        return callNumber;
    }

    /** A request of another user's app to the API stand-in: its status. */
    public static int send(String method, String path, String asUser, String form) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + path).openConnection();
        request.setRequestMethod(method);
        // otherUser passes the call number itself as this token.
        request.setRequestProperty("X-Auth-Token", asUser);
        if (form != null) {
            request.setDoOutput(true);
            try (OutputStream out = request.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Sends the request. An error status comes back as its number rather than being thrown, so
        // tests can check refusals.
        return request.getResponseCode();
    }

    /** Another user's chat connection, as their app's: what it receives is kept. */
    public static class ChatPeer {
        public XMPPTCPConnection connection;
        /**
         * Smack's listener threads add while the test reads. A CopyOnWriteArrayList lets the test
         * iterate without ConcurrentModificationException.
         */
        public final List<String> received = new CopyOnWriteArrayList<>();

        public ChatPeer(String callNumber) throws Exception {
            // The service name "argo" must match the domain that send addresses. The port setting
            // is text, and a value that is not a number throws NumberFormatException.
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setServiceName("argo")
                    .setHost(AppConfig.xmppHost).setPort(Integer.parseInt(AppConfig.xmppPort)).build());
            connection.connect();
            // Uses the same password derivation as the app's chat service, so this peer logs in as
            // that user.
            connection.login(callNumber, XmppService.chatPassword(callNumber));
            // Every chat, whether opened here or by the other side, records only message bodies,
            // in arrival order.
            ChatManager.getInstanceFor(connection).addChatListener((chat, local) ->
                    chat.addMessageListener((c, message) -> received.add(message.getBody())));
        }

        /** Sends one of the app's messages ({"msg_type":..,"msg_body":{..}}) to a user. */
        public void send(String toCallNumber, String json) throws Exception {
            // Each call opens a new chat to callNumber@argo.
            ChatManager.getInstanceFor(connection).createChat(toCallNumber + "@argo").sendMessage(json);
        }

        public void close() {
            connection.disconnect();
        }
    }
}
