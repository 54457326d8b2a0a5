package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

import app.dialog.PhotoSourceDialog;

public class MyProfileEditClickListener implements View.OnClickListener{
    public final MyProfileDialogActivity activity;

    public MyProfileEditClickListener(MyProfileDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new photo source dialog; the choice goes back to the screen.
        new PhotoSourceDialog(this.activity, choice -> MyProfileDialogActivity.handleImageSourceChoice(activity, choice)).show();
    }
}
