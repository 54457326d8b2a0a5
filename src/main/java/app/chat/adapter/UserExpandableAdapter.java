/*
 * Shows users in groups of an ExpandableListView, where groups.get(i) is the title of group i and
 * children.get(i) holds its rows, so both lists must stay the same size. Each child row shows an
 * avatar, a name, a country name and flag. Rows whose friend call number differs from
 * AppConfig.authToken also show that friend's local time with a sun or moon icon. getGroupView
 * expands each group as it is drawn, so groups stay open. refresh and notifyDataSetChanged both
 * just notify the list.
 */
package app.chat.adapter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Model.UserListItem;
import com.telnono.realtime.randomlivevideochat.Others.RadiusImageView;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CountryFlag;
import app.ui.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UserExpandableAdapter extends BaseExpandableListAdapter {
	public ArrayList<String> groups;
	public ArrayList<ArrayList<UserListItem>> children;

	public Context context;

	public void refresh() {
		super.notifyDataSetChanged();
	}

	public class UserExpandableViewHolder {
		public RadiusImageView userImage;
		public TextView userName;
		public TextView countryName;
		public ImageView countryFlag;
		public TextView clockText;
		public ImageView dayIcon;
	}

	public UserExpandableAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<UserListItem>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		UserExpandableViewHolder holder;
		if(convertView==null) {
			holder = new UserExpandableViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false);
			holder.userImage = convertView.findViewById(R.id.user_image);
			holder.userName = convertView.findViewById(R.id.user_name);
			holder.countryFlag = convertView.findViewById(R.id.country_image);
			holder.countryName = convertView.findViewById(R.id.country_name);
			holder.dayIcon = convertView.findViewById(R.id.day_img);
			holder.clockText = convertView.findViewById(R.id.clock_text);
			convertView.setTag(holder);
		}
		else {
			holder = (UserExpandableViewHolder) convertView.getTag();
		}

		UserListItem item = children.get(groupPosition).get(childPosition);
		byte[] userImage = item.getUserImage();
		if(userImage!=null && userImage.length!=0) {
			int res;
			String genderCode = item.getFriendItem().getFriendUser().getGenderCode();
			// The gender default serves as Glide's placeholder while the bytes decode; genderCode
			// must be non-null.
			if (genderCode.equals("F")) res = R.drawable.img_profile_woman;
			else res = R.drawable.img_profile_man;

			// Copied to a final local so the anonymous callback can reach it. The row's image view is
			// tagged with the bytes it is to show, so a late load for a row reused since is dropped.
			final UserExpandableViewHolder finalHolder = holder;
			holder.userImage.setTag(R.id.user_image, userImage);
			BitmapTypeRequest<byte[]> bitmapRequest = Glide.with(context).load(userImage).asBitmap();

			// SOURCE keeps the undecoded data in Glide's disk cache.
			bitmapRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);

			bitmapRequest.dontAnimate();

			bitmapRequest.placeholder(res);

			bitmapRequest.into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
					// The check compares array references, so only the very array stored for this
					// bind passes. The other branch sets the tag to null, which drops any load
					// still pending for the row.
					if (finalHolder.userImage.getTag(R.id.user_image) == userImage) {
						finalHolder.userImage.setImageBitmap(resource);
					}
				}
			});
		}
		else {
			holder.userImage.setTag(R.id.user_image, null);
			String genderCode = item.getFriendItem().getFriendUser().getGenderCode();
			if(genderCode.equals("F")) {
				holder.userImage.setImageResource(R.drawable.img_profile_woman);
			}
			else {
				holder.userImage.setImageResource(R.drawable.img_profile_man);
			}
		}

		String userName = item.getUserName();
		if (userName!=null) {
			holder.userName.setText(userName);
		}

		String countryCode = item.getCountryCode();
		// After upper-casing (in no language's rules), the code must name a CountryFlag constant,
		// e.g. "us" -> US. A null or unknown code throws. The shown name is always in US English.
		CountryFlag country = CountryFlag.valueOf(countryCode.toUpperCase(Locale.ROOT));
		// Locale upper-cases the country code itself, so "de" gives "Germany".
		Locale countryLocale = new Locale("", item.getCountryCode());
		holder.countryName.setText(countryLocale.getDisplayCountry(Locale.US));
		holder.countryFlag.setImageResource(country.flagResId);

		// For the row whose friend call number equals AppConfig.authToken, the clock and day icon
		// are hidden; the divider visibility set here is replaced below by the isLastChild check.
		if(item.getFriendItem().getFriendUserCallNumber().equals(AppConfig.authToken)) {
			convertView.findViewById(R.id.user_list_divider).setVisibility(View.GONE);
			holder.clockText.setVisibility(View.GONE);
			holder.dayIcon.setVisibility(View.GONE);
		}
		else {
			final Date date = new Date();
			// HH counts hours 0-23, so a time just after midnight shows as e.g. "00:05".
			final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String friendTimeZone = item.getFriendItem().getFriendUser().getTimezone();
			// TimeZone.getTimeZone gives GMT for an ID it does not recognise, so such a friend's
			// clock shows GMT time.
			sdf.setTimeZone(TimeZone.getTimeZone(friendTimeZone));
			String friendClock = sdf.format(date);

			if (friendClock!=null) {
				holder.clockText.setText(friendClock);
			}

			// Formatting set the formatter's calendar to now in the friend's zone, so HOUR_OF_DAY
			// is their local hour.
			Calendar cal = sdf.getCalendar();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			// Hours 7 to 17 show the sun and all others the moon, so 06:59 gives the moon, 07:00
			// the sun and 18:00 the moon.
			if(hour > 6 && hour < 18) {
				holder.dayIcon.setImageResource(R.drawable.icon_sun);
			} else {
				holder.dayIcon.setImageResource(R.drawable.icon_moon);
			}

			// These are shown again here because a recycled row may come from the authToken row,
			// where they were hidden.
			holder.clockText.setVisibility(View.VISIBLE);
			holder.dayIcon.setVisibility(View.VISIBLE);
		}

		// The last child of each group has no divider below it.
		if(isLastChild) {
			convertView.findViewById(R.id.user_list_divider).setVisibility(View.GONE);
		}
		else {
			convertView.findViewById(R.id.user_list_divider).setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.expandable_parent_view, parent, false);
		}
		final TextView textView = view.findViewById(R.id.expandable_parent_text);
		// The title is set on every call because a recycled group view still holds the previous
		// title. parent must be an ExpandableListView for the expand call that follows.
		textView.setText(groups.get(groupPosition).toString());

		((ExpandableListView)parent).expandGroup(groupPosition);
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
