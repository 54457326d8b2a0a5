package app.chat.ui;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener
{
	public final CallFragment fragment;

	public ToggleClickListener(CallFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		view.setSelected(!view.isSelected());
		// Read back after the flip, so translationEnabled always equals the view's new selection.
		fragment.translationEnabled = view.isSelected();
	}
}
