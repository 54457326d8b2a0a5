/*
 * Login-screen touch listener that hides the soft keyboard on any touch, using the email field's
 * window token, and returns false so the touch is not consumed and still reaches other handlers.
 */
package app.chat.ui;

import android.view.MotionEvent;
import android.view.View;

public class HideKeyboardTouchListener implements View.OnTouchListener {
	
	public final LoginFragment owner;

	public HideKeyboardTouchListener(LoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.owner.inputMethodManager.hideSoftInputFromWindow(this.owner.emailInput.getWindowToken(), 0);
		return false;
	}

}
