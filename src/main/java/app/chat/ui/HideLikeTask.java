/*
 * Runnable that refreshes the call fragment's buttons, drops any queued handler message 1018 so it
 * does not run later, and hides the like button.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

public final class HideLikeTask implements Runnable
{
	public final CallFragment fragment;
	public HideLikeTask(CallFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void run()
	{
		fragment.refreshButtons();
		fragment.handler.removeMessages(1018);
		fragment.rootView.findViewById(R.id.btn_like).setVisibility(View.GONE);
	}
}
