package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

import app.ui.DensityDialog;

/**
 * The Class ReportDialog.
 */
public class ReportDialog extends DensityDialog {

    /**
     * The Interface ReportCallback.
     */
    public interface ReportCallback {

        /**
         * On report.
         *
         * @param targetId the target id
         * @param reasonCode the reason code
         */
        void onReport(String targetId, String reasonCode);
    }

    /**
     * The callback.
     */
    public final ReportCallback callback;

    /**
     * The menu shown.
     */
    public boolean menuShown;

    /**
     * The hide video option.
     */
    public final boolean hideVideoOption;

    /**
     * The target id.
     */
    public String targetId;

    /**
     * Instantiates a new report dialog.
     *
     * @param context the context
     * @param targetId the target id
     * @param hideVideo the hide video
     * @param callback the callback
     */
    public ReportDialog(Context context, String targetId, boolean hideVideo, ReportCallback callback) {
        super(context);
        this.callback = callback;
        this.hideVideoOption = hideVideo;
        this.targetId = targetId;
        // menuShown starts false, so the first onCreate shows the progress view until showMenu is
        // called.
        this.menuShown = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_report);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Each reason row reports a fixed reason code for targetId through callback. Cancel only
        // cancels the dialog.
        findViewById(R.id.report_reason_profile).setOnClickListener(new ReportPhotoListener(this));

        findViewById(R.id.report_reason_chat).setOnClickListener(new ReportAbuseListener(this));

        findViewById(R.id.report_reason_video).setOnClickListener(new ReportVideoListener(this));

        findViewById(R.id.dialog_report_cancel).setOnClickListener(new CancelReportListener(this));

        // GONE removes the video row, so it takes no space in the menu.
        if (hideVideoOption) {
            findViewById(R.id.report_reason_video).setVisibility(View.GONE);
        }

        // The visibility of the menu and the progress view is derived from menuShown, so they
        // always match the flag when the content is built.
        if (menuShown) {
            findViewById(R.id.report_menu_container).setVisibility(View.VISIBLE);
            findViewById(R.id.report_progress).setVisibility(View.GONE);
        } else {
            findViewById(R.id.report_menu_container).setVisibility(View.GONE);
            findViewById(R.id.report_progress).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show menu.
     */
    public void showMenu() {
        // The flag is set as well as the views, so a later onCreate keeps the menu showing. The
        // views exist only after setContentView in onCreate.
        this.menuShown = true;
        findViewById(R.id.report_menu_container).setVisibility(View.VISIBLE);
        findViewById(R.id.report_progress).setVisibility(View.GONE);
    }
}
