/*
 * Shows an indeterminate ProgressBar, sized to wrap itself, as the dialog's whole content.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.ui.DensityDialog;

/**
 * A spinner shown while a request is under way.
 */
public class LoadingDialog extends DensityDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Not cancelable, so neither back nor a tap outside can close it, and the owner must
        // dismiss it when the request ends.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background leaves only the spinner visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
