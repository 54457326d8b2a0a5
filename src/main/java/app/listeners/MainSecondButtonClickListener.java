/*
 * Click listener that forwards each click, with its view and the main activity it was built with,
 * to MainActivity.onSecondButtonClick.
 */
package app.listeners;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class MainSecondButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainSecondButtonClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.onSecondButtonClick(this.activity, v);
    }
}
