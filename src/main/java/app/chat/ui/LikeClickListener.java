/*
 * Likes the current remote user through ArgoApi, but only when the call fragment is neither busy
 * nor locked and a remote user is present. LikeResponseHandler receives the server reply.
 */
package app.chat.ui;

import android.view.View;

import app.network.api.ArgoApi;

public final class LikeClickListener implements View.OnClickListener {
    public final CallFragment callFragment;

    public LikeClickListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!callFragment.isBusy && !callFragment.isLocked) {
            if(callFragment.remoteUser != null) {
                ArgoApi.getInstance().likeItem(callFragment.remoteUser.getUserCallNumber(), new LikeResponseHandler(callFragment, callFragment.getContext(), callFragment.remoteUser));
            }
        }
    }

}
