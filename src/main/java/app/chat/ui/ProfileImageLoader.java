package app.chat.ui;

import app.database.DatabaseHelper;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.Others.RadiusImageView;
import com.telnono.realtime.randomlivevideochat.R;

import f.b.a.c_2;
import f.b.a.g_2;

public final class ProfileImageLoader implements Runnable
{
	public final MainFragment fragment;
	public ProfileImageLoader(MainFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public final void run()
	{
		MainFragment fragment = this.fragment;
		// The stored image is looked up under AppConfig.authToken.
		byte[] imgData = DatabaseHelper.getInstance().getProfileImage(AppConfig.authToken);
		RadiusImageView imageView = (RadiusImageView)fragment.rootView.findViewById(R.id.preview_profile_img);
		if (imgData != null) {
			c_2 request = g_2.h(fragment.getContext()).b(imgData);
			request.k();
			request.e(imageView);
		}
		else {
			// With no stored image, an email equal to "F" picks the woman placeholder. Any other
			// value, null included, picks the man one.
			int imageId = R.drawable.img_profile_man;
			if (AppConfig.email != null && AppConfig.email.equals("F"))
				imageId = R.drawable.img_profile_woman;
			c_2 request = g_2.h(fragment.getContext()).a(imageId);
			request.k();
			request.e(imageView);
		}
	}
}
