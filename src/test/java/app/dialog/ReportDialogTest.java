/*
 * Opens ReportDialog on a Robolectric activity and records each ReportCallback call as target and
 * reason. It then renders the dialog to target/report-dialog.png, and native graphics mode lets
 * that drawing produce real pixels.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportDialogTest {

    @Test
    public void reasonRowsReportTheirCodeAndTheVideoRowCanBeHidden() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> reports = new ArrayList<>();
        // With true as the third argument, the video reason row is expected to be hidden.
        ReportDialog dialog = new ReportDialog(activity, "1234", true, new ReportDialog.ReportCallback() {
            @Override
            public void onReport(String targetId, String reasonCode) {
                reports.add(targetId + ":" + reasonCode);
            }
        });
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(com.telnono.realtime.randomlivevideochat.R.id.report_progress).getVisibility());
        // Right after show, only the progress view is checked. The menu is checked after showMenu
        // and after the main looper runs its pending tasks.
        dialog.showMenu();
        ShadowLooper.idleMainLooper();

        View menu = dialog.findViewById(com.telnono.realtime.randomlivevideochat.R.id.report_menu_container);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(com.telnono.realtime.randomlivevideochat.R.id.report_reason_video).getVisibility());
        // Each click reports once with the dialog's target id, and the chat row gives
        // VERBAL_ABUSE.
        dialog.findViewById(com.telnono.realtime.randomlivevideochat.R.id.report_reason_chat).performClick();
        dialog.findViewById(com.telnono.realtime.randomlivevideochat.R.id.report_reason_profile).performClick();
        assertEquals("1234:VERBAL_ABUSE", reports.get(0));
        assertEquals(2, reports.size());

        View root = dialog.getWindow().getDecorView();
        // The decor view is measured at exactly 720 wide with free height and laid out at its
        // measured size, so the bitmap covers the dialog's full content.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory is created first so the file can be opened; try-with-resources closes the
        // stream.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/report-dialog.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
