/*
 * Lets tests wait for the app and read its screen. waitFor runs queued main-looper work in a loop
 * until a condition holds or 30 seconds pass; visibleTexts collects text depth-first from visible
 * views; png lays a view out at 720x1280 and writes it as a PNG file.
 */
package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for the app and reads what its screen shows. */
public class Screen {

    /** Runs the main looper until the condition holds, as answers from the servers come in. */
    public static void waitFor(BooleanSupplier condition) {
        // 30 seconds from the first call; after that the wait fails with an AssertionError.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Runs what answers from server threads have posted to the main looper, then sleeps 10
            // ms before checking again.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs work queued once the condition already holds.
        ShadowLooper.idleMainLooper();
    }

    public static void visibleTexts(View view, List<String> into) {
        // An invisible view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                into.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                into.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    public static void png(View root, String path) throws IOException {
        // Measured and laid out at exactly 720x1280, so a view never attached to a real window
        // still has a size to draw at.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the directory, e.g. target, if it does not exist yet.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
