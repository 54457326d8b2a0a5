/*
 * Toggles whether the profile's user is a favorite. It flips the activity's flag and the view's
 * selected state, and writes FAVORITES or NORMAL to the stored friend. Additions are confirmed
 * with a dialog, and MainActivity is told to refresh that user's status.
 */
package app.call.listener;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.EventType;
import app.database.DatabaseHelper;

import java.util.HashMap;

// 즐겨찾기 클릭했을때 콜백
public class FavoriteToggleClick implements View.OnClickListener {
	public final UserProfileDialogActivity activity;

	public FavoriteToggleClick(UserProfileDialogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The flag and the selected state flip even when no friend row exists; in that case
		// nothing is saved and no event is sent.
		activity.favorite = !activity.favorite;
		view.setSelected(activity.favorite);

		FriendItem friendItem = DatabaseHelper.getInstance().getFriend(activity.userCallNumber);
		if (friendItem != null) {
			if (activity.favorite) {
				friendItem.setFriendStatusCode("FAVORITES");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// The confirm button only closes the dialog, because NoOpDialogClick does nothing
				// itself.
				builder.setPositiveButton(activity.getString(R.string.LN_CONFIRM), NoOpDialogClick.INSTANCE);
				builder.setMessage(activity.getString(R.string.LN_FRIEND_ADD_FAVORITE));
				builder.create().show();
			} else {
				// Removing a favorite shows no dialog.
				friendItem.setFriendStatusCode("NORMAL");
			}

			DatabaseHelper.getInstance().updateFriend(friendItem);

			HashMap<String, Object> data = new HashMap<>();
			data.put("userCallNumber", activity.userCallNumber);
			// The refresh event is sent only when MainActivity is alive.
			MainActivity mainActivity = MainActivity.instance;
			if (mainActivity != null) {
				mainActivity.dispatchEvent(11, EventType.REFRESH_STATUS, data);
			}
		}
	}

}
