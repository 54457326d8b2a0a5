package app.call.listener;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

/**
 * Couples the drawer to ChatDialogActivity so the chat input follows the drawer state.
 */
public class ChatDrawerToggle extends d.b.k.b {
    public final ChatDialogActivity activity;

    public ChatDrawerToggle(ChatDialogActivity chatDialogActivity, Activity activity, DrawerLayout drawerLayout, int openDescRes,
                            int closeDescRes) {
        super(activity, drawerLayout, openDescRes, closeDescRes);
        this.activity = chatDialogActivity;
    }

    // 드로어가 열려 있는 동안 입력을 막는다
    @Override
    public void a(View view) {
        e(1.0F);
        if (f_4)
            a_4.e(h);

        activity.inputView.setEnabled(false);
    }

    /**
     * Mirror of a(View): passes 0.0F instead of 1.0F and turns inputView back on.
     */
    @Override
    public void b(View view) {
        e(0.0F);
        if (f_4)
            a_4.e(g);

        activity.inputView.setEnabled(true);
    }
}
