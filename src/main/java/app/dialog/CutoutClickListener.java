/*
 * Asks for confirmation before a user is cut out from a UserStateDialog: each click builds and
 * shows a new title-less AlertDialog whose confirm button hands over to the owner's cut-out
 * action.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.telnono.realtime.randomlivevideochat.R;

/**
 * The Class CutoutClickListener.
 */
public final class CutoutClickListener implements View.OnClickListener {

    /**
     * The owner.
     */
    public final UserStateDialog owner;

    /**
     * Instantiates a new cutout click listener.
     *
     * @param owner the owner
     */
    public CutoutClickListener(UserStateDialog owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Confirm goes to ConfirmCutoutListener, which calls owner.listener.onCutout() and then
        // dismisses the owner. Cancel uses the shared no-op listener, so it only closes this
        // confirmation and leaves the owner open.
        Dialog d = new AlertDialog.Builder(owner.getContext()).setMessage(owner.getContext().getString(R.string.LN_CHAT_EXIT_CUTOUT_MSG))
                .setPositiveButton(owner.getContext().getString(R.string.LN_CONFIRM), new ConfirmCutoutListener(owner))
                .setNegativeButton(owner.getContext().getString(R.string.LN_CANCEL), NoOpDialogListener.INSTANCE).create();
        // Requested before show(), because a window feature can only be set before the dialog
        // installs its content view.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.show();
    }
}
