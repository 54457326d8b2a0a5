/*
 * Turns off the owner's blur flag and then sends empty message 1021 to its handler, so whatever
 * handles that message already sees blurEnabled as false.
 */
package app.chat.ui;

import android.view.View;

public final class BlurOptionClickListener implements View.OnClickListener {
	
	public final CallFragment owner;

	public BlurOptionClickListener(CallFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.blurEnabled = false;
		owner.handler.sendEmptyMessage(1021);
	}

}
