/*
 * Cancels the full image dialog when its close button is tapped, firing any cancel listener before
 * dismissing.
 */
package app.dialog;

import android.view.View;

public final class FullImageCancelListener implements View.OnClickListener {
    public final FullImageDialog dialog;

    public FullImageCancelListener(FullImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
