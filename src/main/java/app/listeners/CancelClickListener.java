/*
 * Listens on a dialog's button with an empty onClick, so the click runs no code of the app, and
 * the activity given is only stored.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.Activity.IntroduseActivity;

/**
 * Cancel on the leave question: nothing happens.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    public final IntroduseActivity activity;

    public CancelClickListener(IntroduseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
