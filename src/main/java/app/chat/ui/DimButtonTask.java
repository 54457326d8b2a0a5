/*
 * Runnable that greys the call fragment's like button to half opacity and disables it, so it stops
 * taking clicks.
 */
package app.chat.ui;

public final class DimButtonTask implements Runnable
{
	public final CallFragment fragment;
	public DimButtonTask(CallFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void run()
	{
		fragment.likeButton.setAlpha(0.5F);
		fragment.likeButton.setEnabled(false);
	}
}
