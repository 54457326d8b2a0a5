/*
 * Restores a CallFragment's call screen: it applies the queue state, resets the queue only when
 * visible is true, shows the call buttons if they were gone, and hides the waiting text.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

public final class UpdateViewRunnable implements Runnable {

    // class state

    public final CallFragment owner;

    public final boolean visible;

// constructor

    public UpdateViewRunnable(CallFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

// etc interface

    @Override
    public final void run() {

        owner.setQueueState(visible);

        if (visible) {
            owner.resetQueue();
        }
        // Only GONE is switched to VISIBLE; an INVISIBLE button bar stays as it is.
        if (owner.callButtons.getVisibility() == View.GONE) {
            owner.callButtons.setVisibility(View.VISIBLE);
        }

        owner.rootView.findViewById(R.id.wating_text).setVisibility(View.GONE);
    }
}
