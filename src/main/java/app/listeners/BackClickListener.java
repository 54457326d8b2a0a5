/*
 * Finishing the IntroduseActivity it was built with closes that screen when the clicked view is
 * tapped.
 */
package app.listeners;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.IntroduseActivity;

/**
 * The title's back button closes the screen.
 */
public class BackClickListener implements View.OnClickListener {

    public final IntroduseActivity activity;

    public BackClickListener(IntroduseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
