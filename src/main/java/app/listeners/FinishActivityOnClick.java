/*
 * Dialog button listener that finishes the activity held by the given DirectCallListenerImpl,
 * whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import app.call.listener.DirectCallListenerImpl;

public class FinishActivityOnClick implements DialogInterface.OnClickListener {
	
	public final DirectCallListenerImpl holder;
	
	public FinishActivityOnClick(DirectCallListenerImpl holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.holder.activity.finish();
	}
}
