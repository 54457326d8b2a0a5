package app.listeners;

import android.content.DialogInterface;

/**
 * Finishes the holder's activity whichever button was pressed.
 */
public class FinishActivityOnClick implements DialogInterface.OnClickListener {
	
	public final DialogHolder holder;
	
	public FinishActivityOnClick(DialogHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.holder.activity.finish();
	}
}
