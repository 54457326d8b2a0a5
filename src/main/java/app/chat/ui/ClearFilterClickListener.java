/*
 * Dialog button listener that selects item 0 in the main fragment's region dialog, reached through
 * the owning RegionListener; the dialog and button index are ignored.
 */
package app.chat.ui;

import android.content.DialogInterface;

public class ClearFilterClickListener implements DialogInterface.OnClickListener
{
	public final MainFragment.RegionListener owner;
	public ClearFilterClickListener(MainFragment.RegionListener owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.mainFragment.regionDialog.selectItem(0);
	}
}
