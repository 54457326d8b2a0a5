package app.call.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

public class ClearButtonTextWatcher implements TextWatcher {
	public final AddUserDialogActivity activity;
	public final EditText input;

	public ClearButtonTextWatcher(AddUserDialogActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the EditText itself rather than s. Once the field is empty, the clear button is
		// hidden; while it holds text, shown.
		if (input.getText().toString().length() == 0) {
			activity.clearButton.setVisibility(View.GONE);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Runs before each edit, so the button is shown whenever the field held text before the
		// change.
		if (input.getText().toString().length() != 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
