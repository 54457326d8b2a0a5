/*
 * Moves the direct-call activity into its connected state. It sets the connected and readiness
 * flags, stops the timeout timer, shows the call controls and hides the caller, receiver and
 * connecting views. It then starts a CallTimeTracker and stores the wall-clock start time in
 * CacheManager. If a call session exists and no stop has been requested, it shrinks the local
 * preview to a bordered inset, restores the last saved filter and turns video on.
 */
package app.call.listener;

import android.view.View;
import android.widget.RelativeLayout;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.FilterManager;
import app.database.AppUtils;
import app.database.CacheManager;
import app.database.CallTimeTracker;

public final class DirectCallConnectedRunnable implements Runnable {
    public final DirectCallActivity activity;
    public final long startTime;

    public DirectCallConnectedRunnable(DirectCallActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    public final void run() {
        activity.callConnected = true;
        activity.audioReady = true;
        activity.videoReady = true;
        // The timer is cancelled before anything else, so the pending timeout no longer runs once
        // the call is up.
        activity.timeoutTimer.cancel();
        // Errors while showing the controls are printed and swallowed, so the remaining steps
        // still run.
        try {
            activity.findViewById(R.id.remote_video_view).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.local_video_view).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.speaker_mute_switch).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.btn_disconnect).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.report_btn).setVisibility(View.VISIBLE);
            if (activity.chatEnabled) {
                activity.findViewById(R.id.btn_chat).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showConnecting(false);

        activity.findViewById(R.id.directcall_reciever_container).setVisibility(View.GONE);
        activity.findViewById(R.id.directcall_caller_container).setVisibility(View.GONE);
        activity.findViewById(R.id.connecting_text).setVisibility(View.GONE);
        CallTimeTracker tracker = new CallTimeTracker(activity);
        activity.callTimer = tracker;
        tracker.activity = activity;
        tracker.start();
        // The start time is saved under the preference-key string so it outlives this object; the
        // stored value is the current time, not the startTime field.
        CacheManager.getInstance().putLong(activity.getString(R.string.pref_direct_call_start_time), System.currentTimeMillis());
        // This part is skipped when the session is gone or a stop is pending, so a call that is
        // ending keeps its layout and video state.
        if (activity.callSession != null && activity.stopRequested == false) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.localVideoContainer.getLayoutParams();
            // The size is given as 120 x 160 dp and converted to pixels by dpToPx, while the
            // 10-value margins are raw pixels, not dp.
            params.width = activity.dpToPx(120);
            params.height = activity.dpToPx(160);
            params.setMargins(10, 10, 10, 10);
            activity.localVideoContainer.setLayoutParams(params);
            activity.localVideoContainer.setBackgroundResource(R.drawable.border_white);
            activity.localVideoContainer.requestLayout();
            activity.remoteVideoContainer.requestLayout();
            activity.filterType = FilterManager.FilterType.NONE;
            // The filter falls back to NONE unless a name was stored; valueOf throws if the stored
            // name matches no FilterType constant.
            if (AppUtils.hasPref("lastFilterType")) {
                activity.filterType = FilterManager.FilterType.valueOf(AppUtils.getPref("lastFilterType", "NONE"));
            }
            activity.applyFilter(activity.filterType);
            activity.callSession.setVideoEnabled(true, 1000);
        }
    }
}
