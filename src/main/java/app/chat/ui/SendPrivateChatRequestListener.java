package app.chat.ui;

import android.content.DialogInterface;

/**
 * The action depends only on the session flags, never on which dialog button was pressed.
 */
public class SendPrivateChatRequestListener implements DialogInterface.OnClickListener {
    /**
     * callSession is read when the button is clicked, so its flags are the session's flags at that
     * moment.
     */
    public final CallFragment callFragment;

    public SendPrivateChatRequestListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // without session flag 4 a new call is requested, otherwise the session is notified
        if ((callFragment.callSession.flags & 4) == 0) {
            callFragment.requestCall();
        } else {
            callFragment.callSession.sendRequest(0, "");
        }
    }
}
