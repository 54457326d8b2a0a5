/*
 * Click listener that forwards each click, with its view and the main activity it was built with,
 * to MainActivity.onFirstButtonClick.
 */
package app.listeners;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class MainFirstButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainFirstButtonClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.onFirstButtonClick(this.activity, v);
    }
}
