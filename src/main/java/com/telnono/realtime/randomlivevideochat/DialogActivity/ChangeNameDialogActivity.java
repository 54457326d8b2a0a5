/*
 * Screen for editing the user's display name, prefilled from AppConfig.currentUser. onCreate hands
 * the activity to separate listener classes for text changes, the editor action, clearing,
 * closing, submitting and background taps, which reach back through its public fields. A message
 * with what 200 on the main-thread handler sets RESULT_OK and ends the screen.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Base.BaseDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.call.listener.ChangeNameClearListener;
import app.call.listener.ChangeNameCloseListener;
import app.call.listener.ChangeNameEditorActionListener;
import app.call.listener.ChangeNameHideKeyboardListener;
import app.call.listener.ChangeNameSubmitListener;
import app.call.listener.ChangeNameTextWatcher;
import app.ui.AppConfig;

public class ChangeNameDialogActivity extends BaseDialogActivity {

    public EditText nameEdit;

    public ImageView clearButton;

    public TextView countView;

    public InputMethodManager inputMethodManager;

    /**
     * Bound to the main looper, so setResult and finish() run on the UI thread whichever thread
     * posts the message; any what other than 200 is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 200) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.dialog_activity_change_name);
        // Stretches the dialog-styled window to fill the screen instead of wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // inputMethodManager is assigned just above, before any listener that is given this
        // activity can fire.
        findViewById(R.id.layout_dialog_activity_change_name).setOnClickListener(new ChangeNameHideKeyboardListener(ChangeNameDialogActivity.this));

        nameEdit = findViewById(R.id.edit_name);
        nameEdit.setOnEditorActionListener(new ChangeNameEditorActionListener(ChangeNameDialogActivity.this));
        nameEdit.addTextChangedListener(new ChangeNameTextWatcher(ChangeNameDialogActivity.this));
        // The text is set after the watcher is attached, so the prefilled name passes through the
        // watcher too.
        nameEdit.setText(AppConfig.currentUser.getUserName());

        countView = findViewById(R.id.text_count_view);
        // Set after the prefill. The watcher's count is posted, so it runs after onCreate and
        // replaces this with the prefilled name's length.
        countView.setText("0/20");

        clearButton = findViewById(R.id.clear_text);
        clearButton.setOnClickListener(new ChangeNameClearListener(ChangeNameDialogActivity.this));

        findViewById(R.id.change_name_title_back).setOnClickListener(new ChangeNameCloseListener(ChangeNameDialogActivity.this));

        findViewById(R.id.change_name_title_confirm).setOnClickListener(new ChangeNameSubmitListener(ChangeNameDialogActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending 200 message so setResult and finish() are not called on an activity that
        // is already destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the soft keyboard on DONE, using clearButton's window token, since any view attached
     * to the window can supply one; clearButton and inputMethodManager must already be set by
     * onCreate. Returning false leaves the action unconsumed, so the EditText's own handling still
     * runs.
     */
    public static boolean handleEditorAction(ChangeNameDialogActivity activity, int actionId) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            activity.inputMethodManager.hideSoftInputFromWindow(activity.clearButton.getWindowToken(), 0);
        }

        return false;
    }
}
