/*
 * Dialog that shows a user's name with hide, cut-out and back/restore controls. Which controls
 * appear, and the back button's label, depend on a state string read from CacheManager when the
 * dialog is created. Each control has its own listener class. These reach back through the public
 * listener field to call the matching UserStateCallback method and then dismiss the dialog.
 * Cut-out first asks for confirmation.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

import app.common.CashKey;
import app.database.CacheManager;
import app.ui.DensityDialog;

/**
 * The Class UserStateDialog.
 */
public class UserStateDialog extends DensityDialog {

    /**
     * The Interface UserStateCallback.
     */
    public interface UserStateCallback {

        /**
         * On hide.
         */
        void onHide();

        /**
         * On cutout.
         */
        void onCutout();

        /**
         * On restore.
         */
        void onRestore();
    }

    /**
     * The user name.
     */
    public final String userName;

    /**
     * The back button.
     */
    public Button backButton;

    /**
     * The listener.
     */
    public final UserStateCallback listener;

    /**
     * Instantiates a new user state dialog.
     *
     * @param context the context
     * @param userName the user name
     * @param l the l
     */
    public UserStateDialog(Context context, String userName, UserStateCallback l) {
        super(context);
        this.userName = userName;
        this.listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_user_state_control);
        // Clears the default window background, so only the layout itself draws.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(R.id.dialog_text_name)).setText(userName);
        // Kept in a field so the state switch below can relabel it.
        backButton = (Button) findViewById(R.id.dialog_text_back_to_friendlist);

        findViewById(R.id.dialog_text_hide).setOnClickListener(new HideClickListener(this));

        findViewById(R.id.dialog_text_cutout).setOnClickListener(new CutoutClickListener(this));

        // In the hidden and cut-out states, this button, whatever its label, calls onRestore.
        findViewById(R.id.dialog_text_back_to_friendlist).setOnClickListener(new BackToFriendListListener(this));

        // If the cached value is null, switching on it throws a NullPointerException. Any value
        // not listed matches no case and leaves the controls as the layout defines them.
        String userState = CacheManager.getInstance().getString(CashKey.CASH_KEY_USER_STATE_TYPE);
        switch (userState) {
            // Normal state offers hide and cut-out, and hides the restore button.
            case "CASH_KEY_USER_STATE_NORMAL":
                findViewById(R.id.dialog_text_hide).setVisibility(View.VISIBLE);
                findViewById(R.id.dialog_text_cutout).setVisibility(View.VISIBLE);
                findViewById(R.id.dialog_text_back_to_friendlist).setVisibility(View.GONE);
                break;
            // Hidden state offers cut-out and restore, and drops hide.
            case "CASH_KEY_USER_STATE_HIDE":
                findViewById(R.id.dialog_text_hide).setVisibility(View.GONE);
                findViewById(R.id.dialog_text_cutout).setVisibility(View.VISIBLE);
                findViewById(R.id.dialog_text_back_to_friendlist).setVisibility(View.VISIBLE);
                backButton.setText(R.string.LN_FRIEND_MANAGER_RESTORE);
                break;
            // Cut-out state leaves only the restore button, with the "no cut-out" label.
            case "CASH_KEY_USER_STATE_CUTOUT":
                findViewById(R.id.dialog_text_hide).setVisibility(View.GONE);
                findViewById(R.id.dialog_text_cutout).setVisibility(View.GONE);
                findViewById(R.id.dialog_text_back_to_friendlist).setVisibility(View.VISIBLE);
                backButton.setText(R.string.LN_FRIEND_MANAGER_NO_CUTOUT);
                break;
        }
    }

}
