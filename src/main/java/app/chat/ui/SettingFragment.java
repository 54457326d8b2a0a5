/*
 * Settings screen: it builds its view once and reuses it, routes six menu rows through one click
 * listener, and binds the alarm and blur switches to stored preferences. Logout turns auto-login
 * off, shows a LoadingDialog kept in progressDialog and, when a request is sent, leaves dismissal
 * to LogoutResponseHandler. Blur-flag call events re-read the blur preference so the switch
 * follows changes made elsewhere; the call start and end callbacks do nothing.
 */
package app.chat.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog.Builder;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Activity.IntroduseActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.DeviceInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.HashMap;

import app.call.CallStateListener;
import app.common.CashKey;
import app.common.EventType;
import app.database.AppUtils;
import app.database.CacheManager;
import app.dialog.LoadingDialog;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.ui.FullscreenFragment;
import app.util.StringBuilders;

public class SettingFragment extends FullscreenFragment implements CallStateListener {

    /**
     * Shared with LogoutResponseHandler, which checks isShowing and dismisses it; null until
     * logout() first runs.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCallStarted() {
    }

    @Override
    public void onCallEnded() {
    }

    /**
     * Inflated on the first onCreateView only; later calls return the same view with its listeners
     * already attached.
     */
    public View rootView;
    /**
     * Set in onCreateView and used to build the store link for the review row.
     */
    public String packageName;

    /**
     * One listener for all menu rows, dispatching on the clicked view's id; ids outside the six
     * cases do nothing.
     */
    public final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.setting_menu_hide_friends: {
                    // Both manage rows open the same activity and differ only in the boolean
                    // stored under CASH_KEY_MANAGE_TYPE just before the start: true here, false
                    // for the cutout row.
                    CacheManager.getInstance().putValue(CashKey.CASH_KEY_MANAGE_TYPE, true);
                    Intent intent = new Intent(getActivity(), UserManageDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    break;
                }
                case R.id.setting_menu_cutout_friends: {
                    CacheManager.getInstance().putValue(CashKey.CASH_KEY_MANAGE_TYPE, false);
                    Intent intent = new Intent(getActivity(), UserManageDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    break;
                }
                case R.id.setting_menu_logout: {
                    SettingFragment.this.logout();
                    break;
                }
                case R.id.setting_menu_contact: {
                    Intent intent = new Intent(getActivity(), IntroduseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    break;
                }
                case R.id.setting_menu_delete_call_history: {
                    // Confirming hands off to ClearHistoryClickListener; the dialog cannot be
                    // closed without pressing a button.
                    Builder dialogBuilder = new Builder(SettingFragment.this.getContext());
                    dialogBuilder.setCancelable(false);
                    String confirm = SettingFragment.this.getString(R.string.LN_CONFIRM);
                    dialogBuilder.setPositiveButton(confirm, new ClearHistoryClickListener(SettingFragment.this));
                    String cancel = SettingFragment.this.getString(R.string.LN_CANCEL);
                    dialogBuilder.setNegativeButton(cancel, HistoryDeleteCancelListener.INSTANCE);
                    dialogBuilder.setMessage(SettingFragment.this.getString(R.string.LN_SETTING_MESSAGE_DELETE_QUESTION));
                    dialogBuilder.create().show();
                    break;
                }
                case R.id.setting_menu_review: {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market URI is the fixed prefix followed by this app's package name, read
                    // in onCreateView.
                    intent.setData(Uri.parse(StringBuilders.newBuilder("market://details?id=").append(SettingFragment.this.packageName).toString()));
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    public static void prepare() {
    }

    /**
     * Auto-login is turned off first. The request is sent only when a user is signed in, and
     * LogoutResponseHandler dismisses the loading dialog.
     */
    private void logout() {
        AppUtils.saveBoolean("AutoLogin", false);
        // Each logout run creates a new LoadingDialog and replaces the reference to any earlier
        // one.
        this.progressDialog = new LoadingDialog(getActivity());
        this.progressDialog.show();
        String appToken = AppConfig.authToken;
        if (appToken != null) {
            // The request describes this install: OS type and SDK version, product name, an empty
            // device token, the IMEI and the app version.
            RequestParams params = StringBuilders.requestParams("osType", "ANDROID");
            params.add("osVersion", "" + AppConfig.sdkVersion);
            params.add("deviceModel", AppConfig.deviceProduct);
            params.add("deviceToken", "");
            params.add("deviceImei", DeviceInfo.getInstance().getImei());
            try {
                // The version is read for the package name from config entry 71; if that package
                // is not found, the stack trace is printed and the request goes out without
                // appVersion.
                String packageName = AppUtils.getConfigValue(71);
                PackageInfo info = this.getActivity().getPackageManager().getPackageInfo(packageName, 0);
                params.add("appVersion", info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The handler gets this fragment so it can reach progressDialog and the hosting
            // activity.
            ArgoApi.getInstance().registerDevice(appToken, params, new LogoutResponseHandler(this, getContext()));
        } else {
            // No request, so no handler dismisses the loading dialog.
            this.progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Guards all setup so listeners and switch states are applied once per fragment instance.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_setting, container, false);
            this.rootView.findViewById(R.id.setting_menu_hide_friends).setOnClickListener(this.menuClickListener);
            this.rootView.findViewById(R.id.setting_menu_cutout_friends).setOnClickListener(this.menuClickListener);
            this.rootView.findViewById(R.id.setting_menu_logout).setOnClickListener(this.menuClickListener);
            this.rootView.findViewById(R.id.setting_menu_contact).setOnClickListener(this.menuClickListener);
            this.rootView.findViewById(R.id.setting_menu_delete_call_history).setOnClickListener(this.menuClickListener);
            this.rootView.findViewById(R.id.setting_menu_review).setOnClickListener(this.menuClickListener);

            String alarmPref = this.getString(R.string.pref_all_ignore_alarm);
            // The stored flag means ignore all alarms, so the switch shows its inverse; with
            // nothing stored it reads false and the switch starts on.
            boolean ignoreAllAlarm = AppUtils.getBoolean(alarmPref, false);

            this.packageName = getActivity().getPackageName();
            Switch allNotiSwitcher = (Switch) this.rootView.findViewById(R.id.setting_menu_switch_all_alarm);

            // The initial state is set before the listener is attached, so it does not trigger
            // AlarmIgnoreListener.
            allNotiSwitcher.setChecked(!ignoreAllAlarm);
            allNotiSwitcher.setOnCheckedChangeListener(new AlarmIgnoreListener(this));

            Switch blurryOption = (Switch) this.rootView.findViewById(R.id.setting_menu_blurry_option_switch);
            // The blur option counts as enabled when it was never stored.
            boolean enabled = AppUtils.getBoolean(this.getContext().getString(R.string.pref_blurry_option_enable), true);

            blurryOption.setChecked(enabled);
            // Attached after setChecked for the same reason, so only user changes reach
            // BlurryOptionListener.
            blurryOption.setOnCheckedChangeListener(new BlurryOptionListener(this));
        }
        return this.rootView;
    }

    @Override
    public void onCallEvent(EventType type, HashMap<String, Object> data) {
        // Only UPDATE_BLUR_FLAG is handled, and it re-reads the preference rather than using the
        // event data; rootView must already be set by onCreateView.
        if (type == EventType.UPDATE_BLUR_FLAG) {
            boolean enabled = AppUtils.getBoolean(this.getContext().getString(R.string.pref_blurry_option_enable), true);
            Switch blurryOption = (Switch) this.rootView.findViewById(R.id.setting_menu_blurry_option_switch);
            blurryOption.setChecked(enabled);
        }
    }
}
