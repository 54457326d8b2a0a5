/*
 * Robolectric tests of the history page against freshly started test servers. Setup signs up,
 * creates two other accounts, opens the history tab and records two matches through match, the
 * second with the later time. Each match writes the user, a small picture and a history row to the
 * local database, then dispatches HISTORY_INSERTED. The tests check newest-first order, opening a
 * profile, a report and a like reaching the server, and deleting one item and then all history.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.common.EventType;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.Png;
import standin.StandInServers;
import testing.App;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HistoryPageTest {

    private StandInServers servers;
    private MainActivity main;
    private UserProfileFragment page;
    private String lee;
    private String amy;

    /** A random call's match, stored as the call page stores it. */
    private void match(String userCallNumber, String name, String time) {
        UserInfo user = new UserInfo();
        user.setUserCallNumber(userCallNumber);
        user.setUserName(name);
        user.setGenderCode("F");
        user.setLikeItCount("0");
        user.setCountryCode("KR");
        DatabaseHelper.getInstance().insertUser(user);
        // A small solid picture, so the page has an image to show for the match.
        DatabaseHelper.getInstance().insertProfileImage(userCallNumber, Png.solid(8, 8, 0x00ff00));
        DatabaseHelper.getInstance().insertHistory(userCallNumber, time);
        // Tells the page a history row was added; the adapter's count is checked only after this
        // event.
        main.dispatchEvent(13, EventType.HISTORY_INSERTED, MainActivity.userMap(userCallNumber));
        Screen.waitFor(() -> true);
    }

    @Before
    public void twoMatches() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        lee = App.otherUser("lee@example.com", "Lee");
        amy = App.otherUser("amy@example.com", "Amy");
        main.findViewById(R.id.main_tab_history).performClick();
        page = (UserProfileFragment) main.fragmentHolder.getFragment(2);
        // The second match has the later time, so newest-first order puts it at index 0.
        match(lee, "Lee", "2026-12-12 10:00:00");
        match(amy, "Amy", "2026-12-12 11:00:00");
    }

    @After
    public void stop() {
        servers.stop();
    }

    @Test
    public void theMatchesAreListedNewestFirstWithPictureAndTime() {
        assertEquals(2, page.iconAdapter.getItemCount());
        assertEquals(amy, page.iconAdapter.getItem(0).getUserCallNumber());
        assertEquals(lee, page.iconAdapter.getItem(1).getUserCallNumber());
        assertEquals("2026-12-12 11:00:00", page.iconAdapter.getItem(0).getMatchingTime());
        // The large display shows the newest match, the second account's name, with its picture
        // visible.
        assertEquals("Amy", ((TextView) main.findViewById(R.id.history_user_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.history_user_img).getVisibility());
    }

    @Test
    public void anItemOpensTheProfileInHistoryModeAndItsReportAndLikeReachTheServer() {
        // The displayed picture belongs to the newest match, so that match's number is carried in
        // the started intent.
        main.findViewById(R.id.history_user_img).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileDialogActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(amy, profile.getStringExtra("userCallNumber"));
        assertTrue(profile.getBooleanExtra("isHistory", false));

        // Report and like also act on the newest match, since it is the one on display.
        main.findViewById(R.id.history_report_btn).performClick();
        page.reportDialog.findViewById(R.id.report_reason_chat).performClick();
        Screen.waitFor(() -> servers.api.reports.size() == 1);
        assertEquals(amy, servers.api.reports.get(0).reported);
        assertEquals("VERBAL_ABUSE", servers.api.reports.get(0).reportCode);

        main.findViewById(R.id.history_like_btn).performClick();
        Screen.waitFor(() -> servers.api.account(amy).likeItCount == 1);
    }

    @Test
    public void oneItemIsDeletedAndDeleteAllFromTheSettingsEmptiesThePage() {
        // After the alert is accepted, the displayed newest match is deleted, leaving only the
        // older one and no history row for the removed user.
        main.findViewById(R.id.history_delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> page.iconAdapter.getItemCount() == 1);
        assertEquals(lee, page.iconAdapter.getItem(0).getUserCallNumber());
        assertEquals(null, DatabaseHelper.getInstance().getHistory(amy));

        main.findViewById(R.id.main_tab_setting).performClick();
        // Delete-all is on the settings tab, but it must also empty the history page, which then
        // shows its default container.
        main.findViewById(R.id.setting_menu_delete_call_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> page.iconAdapter.getItemCount() == 0);
        assertEquals(null, DatabaseHelper.getInstance().getHistory(lee));
        assertEquals(View.VISIBLE, main.findViewById(R.id.default_history_container).getVisibility());
    }
}
