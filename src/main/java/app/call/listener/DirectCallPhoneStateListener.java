/*
 * Watches the device's telephony call state during a direct call. When the phone goes off-hook, it
 * asks the activity's handler to process message 1001.
 */
package app.call.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public class DirectCallPhoneStateListener extends PhoneStateListener{
    public final DirectCallActivity activity;

    public DirectCallPhoneStateListener(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Only CALL_STATE_OFFHOOK acts; idle and ringing are ignored.
        // Message 1001 is then queued with no delay.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                return;
            }
            if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
               return;
            }
            // The handler's looper runs the reaction, so the telephony callback itself only queues
            // the message.
            this.activity.handler.sendEmptyMessageDelayed(1001, 0);
        }
    }
}
