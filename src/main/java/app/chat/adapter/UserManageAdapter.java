/*
 * Lists users with an avatar, a name and a manage button, backed by the ArrayAdapter's list of
 * UserListItem. Each bind loads the avatar through Glide, either from the image bytes at 50 by 50
 * or from a gender default. It also gives the button a new listener holding the row's item:
 * UserStateHideListener when showButton is true, and UserStateCutoutListener when it is false.
 */
package app.chat.adapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Model.UserListItem;
import com.telnono.realtime.randomlivevideochat.Others.RadiusImageView;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.ArrayList;
import java.util.Arrays;

public class UserManageAdapter extends ArrayAdapter {
	public final boolean showButton;
	public final Context context;
	public final UserManageCallback callback;

	public UserManageAdapter(Context context, int resource, ArrayList<UserListItem> userList, boolean showButton, UserManageCallback callback) {
		super(context, resource, userList);
		this.context = context;
		this.callback = callback;
		this.showButton = showButton;
	}


	public interface UserManageCallback {
		
	}

	public class UserManageViewHolder {
		public RadiusImageView userImage;
		public TextView userName;
		public ImageView manageButton;
	}

	/**
	 * Both getters cast, so every element added to the adapter must be a UserListItem.
	 */
	public UserListItem getUser(int position) {
		return (UserListItem) super.getItem(position);
	}

	@Override
	public Object getItem(int position) {
		return (UserListItem) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserManageViewHolder holder;
		if(convertView==null) {
			holder = new UserManageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_manage, parent, false);
			holder.userImage = convertView.findViewById(R.id.user_image);
			holder.userName = convertView.findViewById(R.id.user_name);
			holder.manageButton = convertView.findViewById(R.id.user_manage_button);
			convertView.setTag(holder);
		}
		else {
			holder = (UserManageViewHolder) convertView.getTag();
		}

		UserListItem item = (UserListItem) super.getItem(position);
		byte[] userImage = item.getUserImage();
		if(userImage!=null && userImage.length!=0) {
			// The hash of the image bytes is stored on the item. The image loads on every bind, since a
			// recycled row still shows the image of the item it showed before.
			{
				// Arrays.hashCode depends on content, so two arrays with the same bytes give the
				// same key.
				item.setImageHashKey(Arrays.hashCode(userImage));
				DrawableTypeRequest<byte[]> requestAvatarBuilder =
						Glide.with(context).load(userImage);

				// Decodes at 50 by 50 pixels and keeps only the source data in the disk cache.
				requestAvatarBuilder.override(50,50);
				requestAvatarBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);

				requestAvatarBuilder.into(holder.userImage);
			}
		}
		else {
			int res;
			String genderCode = item.getFriendItem().getFriendUser().getGenderCode();
			if (genderCode.equals("F")) res = R.drawable.img_profile_woman;
			else res = R.drawable.img_profile_man;
			// Loading the default through Glide, rather than setting it directly, cancels any byte
			// load still pending for this recycled view.
			Glide.with(context).load(res).into(holder.userImage);
		}

		String userName = item.getUserName();
		if (userName!=null) {
			holder.userName.setText(userName);
		}

		// A new listener is built on every bind so the button always acts on the item now in the
		// row.
		if(showButton) {
			holder.manageButton.setOnClickListener(new UserStateHideListener(this, item));
		}
		else {
			holder.manageButton.setOnClickListener(new UserStateCutoutListener(this, item));
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
