/*
 * Shows notice HTML in a WebView with a close button and a do-not-show checkbox, and back presses
 * or outside touches cannot close it. noticeText must be set before the dialog is shown, because
 * onCreate loads it. If the box is checked when the dialog is dismissed, the next day's date is
 * stored as yyyy-MM-dd under the ignore-notice preference key.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.CheckedTextView;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;
import app.ui.DensityDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NoticeDialog extends DensityDialog {
    public String noticeText;
    public CheckedTextView visibleOption;

    public NoticeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_notice);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The width is the screen width minus 20dp and the height is 70% of the screen. For
        // example, a 1920px-high screen gives 1344px.
        getWindow().setLayout(metrics.widthPixels - dpToPx(20), (int) (metrics.heightPixels * 0.7d));
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // visibleOption is assigned in onCreate, so dismiss expects the dialog to have been
        // created already.
        if (visibleOption.isChecked()) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            AppUtils.saveString(getContext().getString(R.string.pref_ignore_notice_date), new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visibleOption = (CheckedTextView) findViewById(R.id.notice_visible_option);
        visibleOption.setOnClickListener(new CheckToggleListener(this));

        WebView noticeView = (WebView) findViewById(R.id.notice_view);
        String userAgent = noticeView.getSettings().getUserAgentString();
        noticeView.getSettings().setUserAgentString(userAgent + " ARGO_ANDROID");
        noticeView.loadDataWithBaseURL("", noticeText, "text/html", "utf-8", "");

        findViewById(R.id.notice_close).setOnClickListener(new DismissDialogListener(this));
    }
}
