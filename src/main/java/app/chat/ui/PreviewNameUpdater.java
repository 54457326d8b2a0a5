/*
 * Runnable that copies the current user's name into MainFragment's preview name label, doing
 * nothing when the root view or label is missing or either name is null.
 */
package app.chat.ui;

import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

import app.ui.AppConfig;

public final class PreviewNameUpdater implements Runnable {
	
	public final MainFragment owner;

	public PreviewNameUpdater(MainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
        if (owner.rootView != null) {
            TextView nameView = (TextView) owner.rootView.findViewById(R.id.preview_profile_name);
            if (nameView != null) {
                String nameViewText = nameView.getText().toString();
                String userName = AppConfig.currentUser.getUserName();
                // Only a differing name triggers setText, so repeated runs leave an up-to-date
                // label untouched.
                if (nameViewText != null && userName != null && !nameViewText.equals(userName)) {
                    nameView.setText(userName);
                }
            }
        }
	}

}
