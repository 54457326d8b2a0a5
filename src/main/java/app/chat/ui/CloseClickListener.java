/*
 * Shared stateless dialog listener whose every click, whatever the button, calls the static
 * CallFragment.closeCall; reuse INSTANCE rather than creating new objects.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener
{
	public static final CloseClickListener INSTANCE = new CloseClickListener();
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		CallFragment.closeCall();
	}

}
