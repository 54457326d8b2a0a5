/*
 * Drives LoginActivity and its LoginFragment form against the servers from StandInServers, then
 * checks the ApiServer accounts, its request log and the local DatabaseHelper. Each test starts
 * with no auth token and no database helper. signUp fills in the form, picks a birth year from the
 * dialog, chooses female, submits, and waits until the activity reports it is logged in. Later
 * starts of a new activity show whether the saved sign-in, the incremental sync and the friend
 * list follow what the server holds.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import app.chat.ui.LoginFragment;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.ApiServer;
import standin.StandInServers;
import testing.App;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    private static LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.waitFor(() -> true);
        return activity;
    }

    private static LoginFragment form(LoginActivity activity, String email, String password) {
        // The form is reached through activity.loginFragment, which is null once signed in, so
        // this works only while the form is shown.
        LoginFragment form = activity.loginFragment;
        form.emailInput.setText(email);
        form.passwordInput.setText(password);
        return form;
    }

    /**
     * Holds the year chosen in signUp so tests can compare it with the stored account.
     */
    private String birthYear;

    private LoginActivity signUp(String email) {
        LoginActivity activity = start();
        LoginFragment form = form(activity, email, "secret1");
        // Clicking the field opens the year dialog, and clicking position 2 of its list must write
        // that item into the field.
        form.birthYearInput.performClick();
        Dialog years = ShadowDialog.getLatestDialog();
        ListView list = years.findViewById(R.id.year_list);
        list.performItemClick(list.getChildAt(0), 2, 2);
        birthYear = (String) list.getItemAtPosition(2);
        assertEquals(birthYear, form.birthYearInput.getText().toString());
        form.rootView.findViewById(R.id.radio_gender_female).performClick();
        // Every sign-up uses the same password; the wait ends when loggedIn turns true.
        form.rootView.findViewById(R.id.sign_up_button).performClick();
        Screen.waitFor(() -> activity.loggedIn);
        return activity;
    }

    @Test
    public void aNewUserSignsUpAndTheServerHoldsTheAccount() {
        LoginActivity activity = signUp("mina@example.com");

        // The new account reflects the sign-up choices: gender F, the picked year, an uploaded
        // picture, and a token equal to the call number. Locally, the user is named by the part of
        // the e-mail before the @.
        ApiServer.Account account = servers.api.accountByEmail("mina@example.com");
        assertNotNull(account);
        assertEquals("F", account.genderCode);
        assertEquals(birthYear, account.birthYear);
        assertNotNull("the first profile picture was uploaded", account.profileImage);
        assertEquals(account.userCallNumber, AppConfig.authToken);
        assertEquals("mina", DatabaseHelper.getInstance().getUser(account.userCallNumber).getUserName());
        assertNull("the form is gone", activity.loginFragment);
        // Everything was fetched on this first sync, the price list included.
        assertTrue(servers.api.requests.contains("GET /api/token/cost"));
        assertTrue(servers.api.requests.contains("GET /api/server"));
        // The device's push token is registered once the server says it has none.
        Screen.waitFor(() -> account.deviceToken != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), account.deviceToken);
    }

    @Test
    public void theNextStartSignsInByItselfAndFetchesOnlyWhatChanged() {
        signUp("joe@example.com");
        // Clearing the log leaves only the requests made by the second start.
        servers.api.requests.clear();

        LoginActivity second = start();
        // With an account already signed up, the second start shows no form and signs in by
        // itself. The server info is fetched again, but the friend list and token prices are not.
        assertNull("no form on the second start", second.loginFragment);
        try {
            Screen.waitFor(() -> second.loggedIn);
        } catch (AssertionError e) {
            // On timeout the error shows the sync steps still pending and the requests made so
            // far.
            throw new AssertionError("left: " + second.syncList + " requests " + servers.api.requests);
        }
        assertTrue(servers.api.requests.contains("GET /api/server"));
        assertFalse("unchanged friends are not fetched again", servers.api.requests.contains("GET /api/user/" + AppConfig.authToken + "/friend"));
        assertFalse(servers.api.requests.contains("GET /api/token/cost"));
    }

    @Test
    public void aFriendRequestMadeMeanwhileIsStoredAtTheNextSync() throws Exception {
        signUp("amy@example.com");
        String amy = AppConfig.authToken;
        ApiServer.Account bob = new ApiServer.Account();
        bob.userCallNumber = "10005555";
        bob.userName = "Bob";
        // Changes to accounts are made while holding the servers.api lock.
        synchronized (servers.api) {
            servers.api.accounts.put(bob.userCallNumber, bob);
        }
        // The friend request is posted to the signed-up user's number with the new account's
        // number as X-Auth-Token, so the server sees it as coming from that account.
        HttpURLConnection request = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + "friend/" + amy).openConnection();
        request.setRequestMethod("POST");
        request.setRequestProperty("X-Auth-Token", bob.userCallNumber);
        assertEquals(200, request.getResponseCode());

        // The next start syncs and must store the request together with the sender's user row.
        LoginActivity next = start();
        Screen.waitFor(() -> next.loggedIn);
        FriendItem friend = DatabaseHelper.getInstance().getFriendWithUser(bob.userCallNumber);
        assertEquals("the request arrived (RECV)", 3, friend.getRelationStatus());
        assertEquals("Bob", friend.getFriendUser().getUserName());

        // Bob's request is gone from the server and Carl's came: the stored list follows.
        ApiServer.Account carl = new ApiServer.Account();
        carl.userCallNumber = "10006666";
        carl.userName = "Carl";
        synchronized (servers.api) {
            servers.api.accounts.put(carl.userCallNumber, carl);
            servers.api.accounts.get(amy).friends.remove(bob.userCallNumber);
        }
        assertEquals(200, App.send("POST", "friend/" + amy, carl.userCallNumber, null));
        LoginActivity third = start();
        Screen.waitFor(() -> third.loggedIn);
        // getFriend returning null shows that the old friend row was deleted locally, not merely
        // left out of the server's list.
        assertNull(DatabaseHelper.getInstance().getFriend(bob.userCallNumber));
        assertEquals("Carl", DatabaseHelper.getInstance().getFriendWithUser(carl.userCallNumber).getFriendUser().getUserName());
    }

    @Test
    public void aWrongPasswordOrAnEmptyEmailShowTheirMessage() {
        signUp("ann@example.com");
        AppConfig.authToken = null;
        // This activity is created only to reach the "argo" preferences. Turning AutoLogin off
        // there makes the following start show the form, and commit writes the value before that
        // start.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        activity.getSharedPreferences("argo", 0).edit().putBoolean("AutoLogin", false).commit();
        activity = start();

        LoginFragment form = form(activity, "", "secret1");
        // An empty e-mail gets the toast at once, and no check request is sent.
        form.rootView.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.LN_LOGIN_INFO_CORRECT), ShadowToast.getTextOfLatestToast());
        Screen.waitFor(() -> true);
        assertFalse("nothing is sent for an empty e-mail", servers.api.requests.contains("POST /api/auth/check"));

        // The toast is reset so the wait below sees only the toast for the wrong password, which
        // carries the same message.
        ShadowToast.reset();
        form(activity, "ann@example.com", "wrong").rootView.findViewById(R.id.login_button).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.LN_LOGIN_INFO_CORRECT), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loggedIn);
    }

    @Test
    public void forgotPasswordSendsTheRequestAndShowsTheAnswer() {
        LoginActivity activity = start();
        ApiServer.Account account = new ApiServer.Account();
        account.email = "lee@example.com";
        account.userCallNumber = "10009999";
        synchronized (servers.api) {
            servers.api.accounts.put(account.userCallNumber, account);
        }

        // For a known e-mail, the dialog shows the send-mail text and the server logs exactly that
        // address. An unknown e-mail gets the same toast as a failed login.
        form(activity, "lee@example.com", "").rootView.findViewById(R.id.login_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.LN_LOGIN_SEND_EMAIL), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        Screen.waitFor(() -> !servers.api.passwordResets.isEmpty());
        assertEquals(new ArrayList<>(Arrays.asList("lee@example.com")), servers.api.passwordResets);

        form(activity, "nobody@example.com", "").rootView.findViewById(R.id.login_forgot_password).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.LN_LOGIN_INFO_CORRECT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lookingAroundOpensTheNoLoginScreen() {
        LoginActivity activity = start();
        // The next started activity's class name shows which screen the button opened.
        activity.loginFragment.rootView.findViewById(R.id.no_login_button).performClick();
        assertEquals(NoLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
