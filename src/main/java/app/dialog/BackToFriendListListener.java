package app.dialog;

import android.view.View;

/**
 * The Class BackToFriendListListener.
 */
public final class BackToFriendListListener implements View.OnClickListener {

    /**
     * The owner.
     */
    public final UserStateDialog owner;

    /**
     * Instantiates a new back to friend list listener.
     *
     * @param owner the owner
     */
    public BackToFriendListListener(UserStateDialog owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Restores the same way whether the label reads restore or no-cutout. The dialog is
        // dismissed after the callback.
        owner.listener.onRestore();
        owner.dismiss();
    }
}
