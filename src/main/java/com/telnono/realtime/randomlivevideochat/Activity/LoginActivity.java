/*
 * Drives start-up from onCreate. A missing network stops everything behind a retry-or-quit dialog.
 * Otherwise push registration starts, and either the saved call number becomes AppConfig.authToken
 * or LoginFragment is shown with LoginHandler as its listener. Every path then meets in
 * syncWithServer. finishSync walks a copy of syncList and sends one request per table name, and
 * markSyncDone shrinks the real list so the last removal calls onSyncComplete. onSyncComplete
 * fills AppConfig from the database and saved preferences, fires three more requests, removes the
 * form, sets loggedIn and replaces itself with MainActivity.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;
import com.telnono.realtime.randomlivevideochat.Model.DeviceInfo;
import com.telnono.realtime.randomlivevideochat.Model.ServerInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.chat.ui.LoginFragment;
import app.common.CashKey;
import app.database.AppUtils;
import app.database.CacheManager;
import app.database.DatabaseHelper;
import app.dialog.LoadingDialog;
import app.listeners.CutoutListHandler;
import app.listeners.DeviceTokenResponseHandler;
import app.listeners.EmptyResponseHandler;
import app.listeners.ExpiryDateResponseHandler;
import app.listeners.FriendListResponseHandler;
import app.listeners.IntegerMapTypeToken;
import app.listeners.LoginDialogClickListener;
import app.listeners.LoginDialogMessageClickListener;
import app.listeners.LoginInterstitialListener;
import app.listeners.LoginInterstitialLoadCallback;
import app.listeners.LoginSyncHandler;
import app.listeners.ServerInfoHandler;
import app.listeners.ShowLoginDialogTask;
import app.listeners.TokenCostHandler;
import app.listeners.TokenRegistrationTask;
import app.listeners.UserInfoResponseHandler;
import app.network.api.ArgoApi;
import app.ui.AppConfig;

/**
 * The launcher: it registers the device for pushes, signs the stored user in or shows the sign-in
 * form, then brings the local tables up to date with the server (syncList names the tables that
 * changed). When they are, the user is signed in (loggedIn) and the main screen follows.
 */
public class LoginActivity extends BaseActivity {

    /** The form's listener: progress while a request runs, and what follows a sign-in. */
    public class LoginHandler implements LoginFragment.LoginListener {
        @Override
        public void showProgress() {
            // Nothing is shown on an activity that is already finishing.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void hideProgress() {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onError() {
            hideProgress();
        }

        @Override
        public void onSuccess(boolean newUser) {
            // An existing user syncs at once; a new user first gets the upload of a first profile
            // image for AppConfig.genderCode.
            if (newUser) {
                loginFragment.uploadFirstProfileImage(AppConfig.genderCode);
            } else {
                syncWithServer();
            }
        }

        @Override
        public void onRequestFinished(boolean done) {
            // The done flag is not looked at: every finished request leads to syncWithServer.
            syncWithServer();
        }
    }

    public DatabaseHelper databaseHelper;
    public LoadingDialog loadingDialog;
    /**
     * Names of the tables still to fetch; markSyncDone shrinks it, and its becoming empty is what
     * completes sign-in.
     */
    public ArrayList<String> syncList;
    public ServerInfo serverInfo;
    /**
     * The push token; registerDevice does nothing while it is null.
     */
    public String gcmRegId;
    public LoginFragment loginFragment;
    /** Set once the user is signed in and the tables are in sync. */
    public boolean loggedIn;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 300:
                    // The push token is known: once signed in, the server's copy is checked.
                    if (loggedIn) {
                        ArgoApi.getInstance().getDevice(new DeviceTokenResponseHandler(LoginActivity.this, getApplicationContext()));
                    }
                    break;
                // Message 400 asks for device registration, which still waits for both the push
                // token and an auth token.
                case 400:
                    registerDevice();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // The database is initialised with the application context before getInstance is called
        // and before any sync handler can run.
        DatabaseHelper.init(getApplicationContext());
        databaseHelper = DatabaseHelper.getInstance();
        loadingDialog = new LoadingDialog(this);
        // The interstitial ad listeners are set before the network check, so they are in place
        // even when the dialog stops the rest of onCreate.
        IronSource.setInterstitialListener(new LoginInterstitialListener(this));
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT, new AdRequest.Builder().build(), new LoginInterstitialLoadCallback(this));

        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null result means no active network; isConnected false covers a network that is still
        // connecting. In both cases the rest of onCreate is skipped.
        if (network == null || !network.isConnected()) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(getString(R.string.LN_LOGIN_NETWORK_BAD))
                    .setPositiveButton(getString(R.string.LN_RETRY), new LoginDialogClickListener(this))
                    .setNegativeButton(getString(R.string.LN_CANCEL), new LoginDialogMessageClickListener(this, getString(R.string.LN_LOGIN_NETWORK_BAD)))
                    .create().show();
            return;
        }
        new TokenRegistrationTask(this).execute();

        String myCallNumber = AppUtils.getPrefString("myUserCallNumber");
        // Automatic sign-in needs both the AutoLogin flag and a saved call number; the call number
        // itself is used as the auth token.
        if (AppUtils.getBoolean("AutoLogin", false) && myCallNumber != null) {
            AppConfig.authToken = myCallNumber;
            syncWithServer();
        } else {
            loginFragment = new LoginFragment();
            loginFragment.loginListener = new LoginHandler();
            // The form reports through LoginHandler, which leads to syncWithServer.
            getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment_container, loginFragment).commit();
        }
    }

    /** Asks the server which tables changed; LoginSyncHandler lists them in syncList. */
    public void syncWithServer() {
        ArgoApi.getInstance().getSyncDates(new LoginSyncHandler(this, getApplicationContext()));
    }

    /** The first sync of this device fetches every table, so the user is shown it is busy. */
    public static void startSync(LoginActivity activity) {
        // Posted to the main-thread handler, so the dialog is shown on the UI thread whichever
        // thread calls this.
        activity.handler.post(new ShowLoginDialogTask(activity));
    }

    /** Fetches each table in syncList; each handler marks its table done once it is stored. */
    public static void finishSync(LoginActivity activity) {
        // An empty list finishes at once, because no handler would ever call markSyncDone.
        if (activity.syncList.isEmpty()) {
            activity.onSyncComplete();
            return;
        }
        ArgoApi api = ArgoApi.getInstance();
        Context context = activity.getApplicationContext();
        // Iterates over a copy because markSyncDone removes names from syncList, at once in the
        // default case, which would otherwise break iteration over the list itself.
        for (String table : new ArrayList<>(activity.syncList)) {
            switch (table) {
                case "FRIEND":
                    api.getFriends(new FriendListHandler(activity, context));
                    break;
                case "BE_CUTOUT":
                    api.getCutoutList(new CutoutListHandler(activity, context));
                    break;
                case "SERVER":
                    api.getServerInfo(new ServerInfoHandler(activity, context));
                    break;
                case "COUNTRY_FILTER":
                    api.getRegionFilters(new RegionFilterHandler(activity, context));
                    break;
                case "TOKEN_INFO":
                    api.getTokenCosts(new TokenCostHandler(activity, context));
                    break;
                case "FRIEND_INFO":
                    api.getFriendUsers(new FriendListResponseHandler(activity, context));
                    break;
                case "MY_INFO":
                    api.getUser(AppConfig.authToken, new UserInfoResponseHandler(activity, context));
                    break;
                case "FRIEND_LIKE_IT":
                    api.getLikeCounts(new LikeItHandler(activity, context));
                    break;
                default:
                    // Unknown names are marked done immediately so they cannot hold up completion:
                    // for syncList [FRIEND, X], only the friend request is sent and the list
                    // becomes [FRIEND].
                    markSyncDone(activity, table);
                    break;
            }
        }
    }

    /** One table is in sync; when none is left the user goes on. */
    public static void markSyncDone(LoginActivity activity, String table) {
        // remove returns false for a name that is already gone, so a duplicate or late mark cannot
        // call onSyncComplete a second time.
        if (activity.syncList.remove(table) && activity.syncList.isEmpty()) {
            activity.onSyncComplete();
        }
    }

    public void onSyncComplete() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The current user is read from the database the sync has just filled; genderCode changes
        // only when that user exists.
        AppConfig.currentUser = databaseHelper.getUser(AppConfig.authToken);
        if (AppConfig.currentUser != null) {
            AppConfig.genderCode = AppConfig.currentUser.getGenderCode();
        }
        // The saved token costs are JSON, parsed into a name-to-count map and cached under
        // CASH_KEY_TOKEN_COST; this step is skipped when the preference is missing.
        String tokenCost = AppUtils.getPrefString(getString(R.string.pref_token_cost));
        if (tokenCost != null) {
            HashMap<String, Integer> costs = (HashMap<String, Integer>) AppUtils.fromJson(tokenCost, new IntegerMapTypeToken(this).getType());
            CacheManager.getInstance().put(CashKey.CASH_KEY_TOKEN_COST, costs);
        }
        Context context = getApplicationContext();
        // These three requests are fired without waiting for their answers before the screen moves
        // on.
        ArgoApi.getInstance().getTokenBalance(new LoginResponseHandler(this, context));
        ArgoApi.getInstance().getExpiryDate("COUNTRY_FILTER", new ExpiryDateResponseHandler(this, context));
        ArgoApi.getInstance().getDevice(new DeviceTokenResponseHandler(this, context));
        if (loginFragment != null) {
            // commitAllowingStateLoss lets the removal go through even if the activity has already
            // saved its state when this runs from a network callback.
            getSupportFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
            loginFragment = null;
        }
        // From here on, a message 300 also checks the device token.
        loggedIn = true;
        AppConfig.clientId = AppConfig.authToken;
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the sign-in screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    /** The push token this device last saved, or "" when none. */
    public static String getStoredDeviceToken(LoginActivity activity, Context context) {
        return AppUtils.getPref("gcmRegId", "");
    }

    public void registerDevice() {
        // Both the push token and the auth token are required; without them nothing is sent, and
        // nothing here retries.
        if (gcmRegId == null || AppConfig.authToken == null) {
            return;
        }
        RequestParams params = new RequestParams("osType", "ANDROID");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceModel", Build.MODEL);
        params.put("deviceToken", gcmRegId);
        params.put("deviceImei", DeviceInfo.getInstance().getImei());
        // The stored integer app version is sent as text.
        params.put("appVersion", String.valueOf(AppUtils.getIntPref("appVersion")));
        ArgoApi.getInstance().registerDevice(AppConfig.authToken, params, new EmptyResponseHandler(this, getApplicationContext()));
    }

    /** Retry after the network was missing: the screen starts over. */
    public static void handleDialogClick(LoginActivity activity) {
        // recreate runs onCreate again, including the network check.
        activity.recreate();
    }

    /** Giving up without a network: the message stays in sight as the app closes. */
    public static void handleMessageDialogClick(LoginActivity activity, String message) {
        AppUtils.showToast(activity, message);
        activity.finish();
    }
}
