/*
 * Sends push messages through GcmBroadcastReceiver and GcmIntentService the way the platform
 * delivers them, then reads the notification posted under id 1. Each test starts the servers,
 * clears the session key and the database helper singleton, and initialises the database and
 * preferences on the Robolectric application. The tests cover a sender already in the local
 * database, a sender fetched from the API server first, and type "6", which needs no sender, along
 * with pushes that lack text or type.
 */
package com.telnono.realtime.randomlivevideochat.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StandInServers servers;
    private Application app;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        // Cleared so the unknown-sender test can show that a session key is fetched.
        AppConfig.sessionKey = null;
        app = RuntimeEnvironment.getApplication();
        DatabaseHelper.instance = null;
        DatabaseHelper.init(app);
        AppUtils.initPreferences(app);
    }

    @After
    public void stop() {
        servers.stop();
    }

    /** The push service delivers a message: the receiver starts the service, which handles it. */
    private void push(String type, String msg, String sender) {
        // The extras the service reads: message type, sender and, unless msg is null, the text.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg_type", type).putExtra("sender", sender);
        if (msg != null) {
            message.putExtra("msg", msg);
        }
        // The receiver is called directly; it must start GcmIntentService, and that started intent
        // is then handled synchronously on the test thread.
        new GcmBroadcastReceiver().onReceive(app, message);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    private Notification posted() {
        // Null when nothing was posted under id 1, which the assertNull checks rely on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void aChatPushFromAStoredFriendShowsTheNameAndTheTextBeforeTheSeparator() {
        UserInfo lee = new UserInfo();
        lee.setUserCallNumber("10000077");
        lee.setUserName("Lee");
        DatabaseHelper.getInstance().insertUser(lee);
        push("1", "hello\u11a0annyeong", "10000077");
        Notification notification = posted();
        assertEquals("Lee", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPushFromSomeoneNotStoredFetchesTokenUserAndPictureFirst() throws Exception {
        String lee = App.otherUser("lee@example.com", "Lee");
        push("1", "hi", lee);
        // The notification follows the token, user and picture requests, so the test polls until
        // it is posted.
        Screen.waitFor(() -> posted() != null);
        assertEquals("Lee", posted().extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(AppConfig.sessionKey);
        // Requests are recorded as "METHOD path" strings.
        assertTrue(servers.api.requests.contains("POST /oauth/token"));
        assertTrue(servers.api.requests.contains("GET /api/user/" + lee + "/profileImage"));
        assertEquals("Lee", DatabaseHelper.getInstance().getUser(lee).getUserName());
    }

    @Test
    public void typeSixNeedsNoSenderAndAPushWithoutTextOrTypePostsNothing() {
        push("6", "a notice", null);
        assertEquals("ARGO", posted().extras.getString(Notification.EXTRA_TITLE));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        push("6", null, null);
        assertNull(posted());
        push(null, "a notice", null);
        assertNull(posted());
    }
}
