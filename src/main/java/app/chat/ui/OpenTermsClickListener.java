/*
 * Opens AppConfig.termsUrl with an ACTION_VIEW intent from the login activity, so the system
 * chooses which installed app, such as a browser, shows the terms page.
 */
package app.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.AppConfig;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

public final class OpenTermsClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public OpenTermsClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String url = AppConfig.termsUrl;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(i);
    }

}
