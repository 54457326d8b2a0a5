package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

public final class ProfileClickListener implements View.OnClickListener
{
	public final MainFragment owner;
	public ProfileClickListener(MainFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public final void onClick(View view)
	{
		MainFragment fragment = owner;
		// Starts MyProfileDialogActivity from this fragment with flag 262144 added. The clicked
		// view is not used.
		Intent intent = new Intent(fragment.getContext(), MyProfileDialogActivity.class);
		intent.addFlags(262144);
		fragment.startActivity(intent);
	}
}
