/*
 * Shows the remaining token count in the menu. The count is read from the int preference named by
 * R.string.pref_remain_token, and -1 is shown as 0.
 */
package app.chat.ui;

import android.widget.TextView;

import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.R;

import java.text.DecimalFormat;

public final class TokenCountUpdater implements Runnable {
    public final MainFragment filterFragment;

    public TokenCountUpdater(final MainFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public final void run() {
        int count = AppUtils.getIntPref(filterFragment.getString(R.string.pref_remain_token));
        count = count == -1 ? 0 : count;

        // Groups thousands; for example, 12345 displays as 12,345 in an English locale.
        DecimalFormat formatter = new DecimalFormat("#,###");
        ((TextView)filterFragment.rootView.findViewById(R.id.menu_token_count)).setText(formatter.format(count));
    }

}
