/*
 * On click, takes one snapshot of the remote video and opens a report dialog with it. The received
 * frame's RGBA pixels are copied into a bitmap, rotated 180 degrees, converted to bytes and stored
 * on the activity as snapshotData before the dialog is shown.
 */
package app.call.listener;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import org.webrtc.SurfaceViewRenderer;

import app.database.AppUtils;
import app.dialog.ReportDialog;

public final class SnapshotClickListener implements View.OnClickListener {

    public final DirectCallActivity activity;

    public SnapshotClickListener(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Bitmap bitmap = null;
        // snapshotTaken is set before any frame is read. Later clicks then do nothing, even if
        // this click found no renderer or frame.
        if (!activity.snapshotTaken) {
            activity.snapshotTaken = true;
            if (activity.remoteRenderer != null) {
                SurfaceViewRenderer.FrameInfo recvFrame = activity.remoteRenderer.getRecvFrame();
                if (recvFrame != null) {
                    try {
                        recvFrame.rgbaBuffer.duplicate().limit(recvFrame.width * recvFrame.height * 4);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(180.0f);
                        // The frame holds 4 bytes per pixel, matching ARGB_8888, so a 640x480
                        // frame fills 1,228,800 bytes.
                        bitmap = Bitmap.createBitmap(recvFrame.width, recvFrame.height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(recvFrame.rgbaBuffer);
                        // The second createBitmap applies the 180-degree matrix to the whole frame
                        // and replaces the unrotated bitmap.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, recvFrame.width, recvFrame.height, matrix, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The bytes are stored on the activity before the dialog is built, so the
                    // report flow that follows can read snapshotData.
                    activity.snapshotData = AppUtils.bitmapToBytes(bitmap);
                    activity.reportDialog = new ReportDialog(activity, DirectCallActivity.REPORT_TYPE, false, new DirectCallCallback(activity));
                    activity.reportDialog.show();
                    if (activity.reportDialog != null) {
                        activity.reportDialog.showMenu();
                    }
                }
            }
        }
    }
}
