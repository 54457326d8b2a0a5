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
		// Starts MyProfileDialogActivity from this fragment with FLAG_ACTIVITY_NO_USER_ACTION. The clicked
		// view is not used.
		Intent intent = new Intent(owner.getContext(), MyProfileDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		owner.startActivity(intent);
	}
}
