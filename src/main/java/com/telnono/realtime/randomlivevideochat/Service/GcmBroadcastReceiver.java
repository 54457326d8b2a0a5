package com.telnono.realtime.randomlivevideochat.Service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push service's message for this app: GcmIntentService handles it with the message's extras. */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, GcmIntentService.class);
        // Extras are copied only when the message has any.
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
        // A result only applies to an ordered broadcast, so it is set only then.
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
