/*
 * Links a chat screen's navigation drawer to its text input. The input is disabled while the
 * drawer is open and enabled again once it closes. The standard ActionBarDrawerToggle handling
 * runs first in each callback.
 */
package app.call.listener;

import androidx.appcompat.app.ActionBarDrawerToggle;
import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

public class ChatDrawerToggle extends ActionBarDrawerToggle {
    public final ChatDialogActivity activity;

    /**
     * The chat activity supplies inputView, while the plain Activity argument is the one handed to
     * the base toggle; both may be the same object.
     */
    public ChatDrawerToggle(ChatDialogActivity chatDialogActivity, Activity activity, DrawerLayout drawerLayout, int openDescRes,
                            int closeDescRes) {
        // The two description resources are the accessibility strings for opening and closing the
        // drawer.
        super(activity, drawerLayout, openDescRes, closeDescRes);
        this.activity = chatDialogActivity;
    }

    // 드로어가 열려 있는 동안 입력을 막는다
    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);

        activity.inputView.setEnabled(false);
    }

    /**
     * Mirror of onDrawerOpened(View): the drawer position goes back to 0 and turns inputView back on.
     */
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);

        activity.inputView.setEnabled(true);
    }
}
