/*
 * Click listener that forwards each click, with its view and the main activity it was built with,
 * to MainActivity.onFifthButtonClick.
 */
package app.listeners;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class MainFifthButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainFifthButtonClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.onFifthButtonClick(this.activity, v);
    }
}
