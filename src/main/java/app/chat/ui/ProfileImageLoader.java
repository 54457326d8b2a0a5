/*
 * Runnable that fills the main fragment's preview image with the profile picture stored under
 * AppConfig.authToken, loaded and center-cropped through Glide. Without stored bytes, a
 * gender-based placeholder drawable is loaded the same way.
 */
package app.chat.ui;

import app.database.DatabaseHelper;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.Others.RadiusImageView;
import com.telnono.realtime.randomlivevideochat.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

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
		// A null result means nothing is stored, and it selects the placeholder branch.
		byte[] imgData = DatabaseHelper.getInstance().getProfileImage(AppConfig.authToken);
		RadiusImageView imageView = (RadiusImageView)fragment.rootView.findViewById(R.id.preview_profile_img);
		if (imgData != null) {
			DrawableTypeRequest<byte[]> request = Glide.with(fragment.getContext()).load(imgData);
			request.centerCrop();
			request.into(imageView);
		}
		else {
			// With no stored image, a gender code equal to "F" picks the woman placeholder. Any other
			// value, null included, picks the man one.
			int imageId = R.drawable.img_profile_man;
			if (AppConfig.genderCode != null && AppConfig.genderCode.equals("F"))
				imageId = R.drawable.img_profile_woman;
			DrawableTypeRequest<Integer> request = Glide.with(fragment.getContext()).load(imageId);
			request.centerCrop();
			request.into(imageView);
		}
	}
}
