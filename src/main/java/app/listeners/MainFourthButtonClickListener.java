/*
 * Click listener that forwards each click, with its view and the main activity it was built with,
 * to MainActivity.onFourthButtonClick.
 */
package app.listeners;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class MainFourthButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainFourthButtonClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.onFourthButtonClick(this.activity, v);
    }
}
