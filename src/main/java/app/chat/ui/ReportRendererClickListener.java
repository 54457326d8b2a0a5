/*
 * Starts a user report from the remote video by capturing its last received frame as a report
 * image.
 */
package app.chat.ui;

import android.view.View;

import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.R;

import org.webrtc.SurfaceViewRenderer;

public final class ReportRendererClickListener implements View.OnClickListener {
    public final CallFragment callFragment;

    public ReportRendererClickListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public final void onClick(View v) {
        // The button stays disabled while the report proceeds. Both failure paths, no remote
        // renderer or no frame received yet, show a retry toast and enable it again so the user
        // can tap once more.
        v.setEnabled(false);

        if(callFragment.remoteRenderer != null) {
            SurfaceViewRenderer.FrameInfo frame = callFragment.remoteRenderer.getRecvFrame();

            if (frame != null) {
                // The frame image bytes go to the parent's confirm step, and the parent must be a
                // CallPagerFragment.
                byte[] frameImage = AppUtils.bitmapToBytes(callFragment.buildFrameReport(frame));
                ((CallPagerFragment)callFragment.getParentFragment()).showReportConfirm(frameImage);
            } else {
                AppUtils.showToast(callFragment.getContext(), callFragment.getString(R.string.LN_RETRY));
                v.setEnabled(true);
            }
        } else {
            AppUtils.showToast(callFragment.getContext(), callFragment.getString(R.string.LN_RETRY));
            v.setEnabled(true);
        }
    }

}
