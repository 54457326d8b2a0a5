/*
 * Dialog button listener that passes the RegionListener's main fragment to the static
 * MainFragment.fetchWhereUseCode; the dialog and the button index are ignored.
 */
package app.chat.ui;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener
{
	public final MainFragment.RegionListener owner;
	public ConfirmClickListener(MainFragment.RegionListener owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		MainFragment.fetchWhereUseCode(owner.mainFragment);
	}
}
