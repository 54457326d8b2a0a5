/*
 * Click listener that forwards each click, with its view and the main activity it was built with,
 * to MainActivity.onThirdButtonClick.
 */
package app.listeners;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class MainThirdButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainThirdButtonClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.onThirdButtonClick(this.activity, v);
    }
}
