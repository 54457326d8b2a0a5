/*
 * Robolectric tests of the settings tab and the screens it opens: the all-alarms switch, logout,
 * the about and licence screens, and leaving the service. Each test signs up one user against the
 * local servers and opens the settings tab first. The results are checked in three places: the
 * server account held in servers.api, the local DatabaseHelper, and the activity or dialog that
 * Robolectric recorded next. The leaving test runs as a sequence: a cancelled question, a
 * confirmed one, and then a fresh sign-in that must report the left account.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telnono.realtime.randomlivevideochat.R;
import com.telnono.realtime.randomlivevideochat.Service.GcmBroadcastReceiver;
import com.telnono.realtime.randomlivevideochat.Service.GcmIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.chat.ui.LoginFragment;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {

    private StandInServers servers;
    private MainActivity main;
    private String me;

    @Before
    public void signUp() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        me = AppConfig.authToken;
        main.findViewById(R.id.main_tab_setting).performClick();
        Screen.waitFor(() -> true);
    }

    @After
    public void stop() {
        servers.stop();
    }

    /**
     * Clicks one button (a DialogInterface.BUTTON_ constant) on the latest dialog, which must be
     * an androidx AlertDialog or the cast throws.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screen.waitFor(() -> true);
    }

    @Test
    public void withAllAlarmsOffAChatPushPostsNoNotification() {
        ((Switch) main.findViewById(R.id.setting_menu_switch_all_alarm)).setChecked(false);
        // Turning the switch off stores true under pref_all_ignore_alarm, so the preference
        // records "ignore" and not "enabled".
        assertTrue(AppUtils.getBoolean(main.getString(R.string.pref_all_ignore_alarm), false));
        // The push carries msg_type and msg as string extras under the C2DM receive action.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg_type", "6").putExtra("msg", "news");
        // The receiver only starts a service. The test takes the recorded service intent and calls
        // onHandleIntent itself, so the push is handled synchronously before the assertion.
        new GcmBroadcastReceiver().onReceive(main, push);
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // No notification may exist under id 1 after the chat push.
        assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void logoutTellsTheServerClearsTheUserAndTheNextStartShowsTheForm() {
        // The test waits until a device token is registered, so the empty string checked after
        // logout shows that logout cleared the token, not that it was never set.
        Screen.waitFor(() -> servers.api.account(me).deviceToken != null && !servers.api.account(me).deviceToken.isEmpty());
        main.findViewById(R.id.setting_menu_logout).performClick();
        Screen.waitFor(main::isFinishing);
        // Logout leaves an empty string on the server, not null.
        assertEquals("", servers.api.account(me).deviceToken);
        assertNull(DatabaseHelper.getInstance().getUser(me));
        // After logout the next activity started is LoginActivity, and building it must produce
        // the sign-in fragment.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Screen.waitFor(() -> true);
        assertNotNull("the sign-in form shows", login.loginFragment);
    }

    /**
     * Opens the about screen through the contact menu entry, building it from the intent that main
     * recorded.
     */
    private IntroduseActivity about() {
        main.findViewById(R.id.setting_menu_contact).performClick();
        return Robolectric.buildActivity(IntroduseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theAboutScreenShowsTheVersionAndOpensTheLicence() {
        IntroduseActivity about = about();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.introduce_version)).getText().toString());
        about.findViewById(R.id.introduce_menu_lisence).performClick();
        Intent licence = shadowOf(about).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), licence.getComponent().getClassName());
        LicenseActivity page = Robolectric.buildActivity(LicenseActivity.class, licence).setup().get();
        // The licence screen's WebView loads AppConfig.privacyUrl.
        assertEquals(AppConfig.privacyUrl, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void leavingAfterTheQuestionMarksTheAccountAndItsNextSignInSaysSo() {
        IntroduseActivity about = about();
        about.findViewById(R.id.introduce_menu_backout).performClick();
        // The negative answer must leave the account's status at USE.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("USE", servers.api.account(me).userStatus);

        about.findViewById(R.id.introduce_menu_backout).performClick();
        // The positive answer sets the status to LEAVE and finishes the main screen.
        confirm(DialogInterface.BUTTON_POSITIVE);
        Screen.waitFor(() -> "LEAVE".equals(servers.api.account(me).userStatus));
        Screen.waitFor(main::isFinishing);

        // A fresh LoginActivity, built with no intent, signs in again with the same email.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.waitFor(() -> true);
        LoginFragment form = login.loginFragment;
        form.emailInput.setText("kim@example.com");
        form.passwordInput.setText("secret1");
        form.rootView.findViewById(R.id.login_button).performClick();
        // The wait checks both the type and isShowing, so a dialog of another kind, or one that is
        // already closed, cannot end it.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.LN_FRIEND_LEAVE_USER), message.getText().toString());
    }
}
