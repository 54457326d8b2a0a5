package app.chat.ui;

import android.view.MotionEvent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class TalkTouchListener implements View.OnTouchListener {

    public final CallPagerFragment activity;

// constructor

    public TalkTouchListener(CallPagerFragment owner) {
       this.activity = owner;
    }

// base class interface

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        final MainActivity mainActivity = (MainActivity) activity.getActivity();

        // Talking mode turns off while pressed and back on at release or cancel. Returning false
        // leaves the event unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mainActivity.setTalkingMode(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mainActivity.setTalkingMode(true);
                break;
        }
        return false;
    }
}
