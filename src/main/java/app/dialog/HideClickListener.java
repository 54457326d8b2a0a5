package app.dialog;

import android.view.View;

/**
 * The Class HideClickListener.
 */
public final class HideClickListener implements View.OnClickListener {

    /**
     * The owner.
     */
    public final UserStateDialog owner;

    /**
     * Instantiates a new hide click listener.
     *
     * @param owner the owner
     */
    public HideClickListener(UserStateDialog owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Hides without asking for confirmation, unlike cut out. The callback runs first, then the
        // dismiss.
        owner.listener.onHide();
        owner.dismiss();
    }
}
