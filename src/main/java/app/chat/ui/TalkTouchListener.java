package app.chat.ui;

import android.view.MotionEvent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

public class TalkTouchListener implements View.OnTouchListener {

    public final CallActivity activity;

// constructor

    public TalkTouchListener(CallActivity owner) {
       this.activity = owner;
    }

// base class interface

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        final MainActivity mainActivity = (MainActivity) activity.getActivity();

        // 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL, so talking mode turns off while
        // pressed and back on at release or cancel. Returning false leaves the event unconsumed.
        switch (event.getAction()) {
            case 0:
                mainActivity.setTalkingMode(false);
                break;
            case 1:
            case 3:
                mainActivity.setTalkingMode(true);
                break;
        }
        return false;
    }
}
