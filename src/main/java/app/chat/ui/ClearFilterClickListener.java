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
		MainFragment fragment = owner.mainFragment;
		// Any button resets the region dialog to its first item, index 0.
		fragment.regionDialog.selectItem(0);
	}
}
