/*
 * Robolectric tests of the call pager's first page: the profile preview, search filters paid in
 * tokens, the visual-filter wizard and emoticon download. Each test signs up against freshly
 * started test servers and opens the call tab through firstPage. It drives filter dialogs with
 * choose and, where needed, a confirming alert. It then checks stored preferences, the selected
 * state of filter icons, the server's token balance and the search command the signalling side
 * received.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.dialog.ConfirmDialog;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallPagerTest {

    private StandInServers servers;
    private MainActivity main;
    private String me;

    @Before
    public void signUp() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        // This token is the user's key for account lookups and for matching search commands.
        me = AppConfig.authToken;
    }

    @After
    public void stop() {
        servers.stop();
    }

    private MainFragment firstPage(MainActivity activity) {
        // Takes any MainActivity, so the region test can reuse it for the activity started after
        // the second login.
        activity.findViewById(R.id.main_tab_callpager).performClick();
        Screen.waitFor(() -> true);
        return ((CallPagerFragment) activity.fragmentHolder.getFragment(3)).mainFragment;
    }

    /** Picks a row of a filter dialog and confirms it. */
    private static void choose(app.dialog.CustomListDialog dialog, int row) {
        // Selects by row index, then presses the dialog's own confirm button; callers may still
        // have to accept an alert that follows.
        dialog.selectItem(row);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Screen.waitFor(() -> true);
    }

    @Test
    public void thePageShowsMeAndAnAgeChoiceIsStoredAndCarriedByTheSearch() {
        MainFragment page = firstPage(main);
        assertEquals("kim", ((TextView) page.rootView.findViewById(R.id.preview_profile_name)).getText().toString());
        // A new account shows a token count of zero.
        assertEquals("0", ((TextView) page.rootView.findViewById(R.id.menu_token_count)).getText().toString());
        Screen.waitFor(() -> ((ImageView) page.rootView.findViewById(R.id.preview_profile_img)).getDrawable() != null);

        page.rootView.findViewById(R.id.image_age_filter).performClick();
        // Row 2 of the age dialog becomes the stored value "20" checked below, once the alert that
        // follows is accepted.
        choose(page.ageDialog, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> true);
        assertEquals("20", AppUtils.getPref(main.getString(R.string.pref_filter_age), ""));
        assertTrue(page.rootView.findViewById(R.id.image_age_filter).isSelected());

        page.rootView.findViewById(R.id.preview_start_btn).performClick();
        CallPagerFragment pager = (CallPagerFragment) main.fragmentHolder.getFragment(3);
        // Starting moves the pager to page 1, the call page.
        assertEquals(1, pager.viewPager.getCurrentItem());
        // The chosen age travels as an "age" JSON field inside the search command sent with this
        // user's token.
        Screen.waitFor(() -> servers.signaling.commands.stream().anyMatch(c -> c.startsWith("search " + me) && c.contains("\"age\":\"20\"")));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theWizardListsTheFiltersAndAChoiceIsApplied() {
        MainFragment page = firstPage(main);
        page.rootView.findViewById(R.id.preview_wizard_btn).performClick();
        assertEquals(android.view.View.VISIBLE, page.rootView.findViewById(R.id.include_wizard_view).getVisibility());
        androidx.recyclerview.widget.RecyclerView list = page.filterList;
        // A manual measure and layout pass makes the RecyclerView bind view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        // Eighteen filters are listed and position 7 is Sepia; choosing it sets the page's filter
        // type and stores its name under lastFilterType.
        assertEquals(18, list.getAdapter().getItemCount());
        android.view.View sepia = list.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("Sepia", ((TextView) sepia.findViewById(R.id.wizard_item_name)).getText().toString());
        sepia.findViewById(R.id.wizard_item_view).performClick();
        assertEquals(app.common.FilterManager.FilterType.SEPIA, page.filterType);
        assertEquals("SEPIA", AppUtils.getPref("lastFilterType", ""));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anEmoticonIsDownloadedFromTheServerAndShownOnThePreview() throws Exception {
        MainFragment page = firstPage(main);
        // The emoticon list comes from the server into the database, and four EMOTICON rows must
        // exist before the tab is opened.
        Screen.waitFor(() -> DatabaseHelper.getInstance().getFilterItems("EMOTICON").size() == 4);
        // A file without an extension among the thumbnails is no emoticon's.
        java.io.File thumbnails = new java.io.File(app.common.FilterManager.emoticonDir, "THUMBNAIL");
        thumbnails.mkdirs();
        // A file with no extension in the thumbnail folder; the list must still hold exactly four
        // items, so such a file is skipped.
        new java.io.File(thumbnails, "notes").createNewFile();
        page.rootView.findViewById(R.id.preview_wizard_btn).performClick();
        page.rootView.findViewById(R.id.emotion_tab_image).performClick();
        androidx.recyclerview.widget.RecyclerView list = page.filterList;
        Screen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        // Choosing the first emoticon shows it on the preview and must leave its content file,
        // emoticon1.png, downloaded under CONTENT.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wizard_item_view).performClick();
        Screen.waitFor(() -> page.previewImage.getVisibility() == android.view.View.VISIBLE);
        assertTrue(((ImageView) page.previewImage).getDrawable() != null);
        assertTrue(new java.io.File(app.common.FilterManager.emoticonDir + "/CONTENT/emoticon1.png").exists());
    }

    @Test
    public void aRegionCostsTokensThatTheServerTakesAndAGenderIsCarriedByTheSearch() {
        MainFragment page = firstPage(main);
        page.rootView.findViewById(R.id.image_region_filter).performClick();
        // Region row 1 costs tokens; with a zero balance a ConfirmDialog with the cash-needed text
        // appears and the server balance stays 0.
        choose(page.regionDialog, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(page.getString(R.string.LN_CASH_NEED), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(0, servers.api.account(me).tokenBalance);

        // Tokens are granted on the server, then a new login and the MainActivity it starts let
        // the app load the balance of 100.
        servers.api.giveTokens(me, 100);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.waitFor(() -> login.loggedIn);
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Screen.waitFor(() -> AppUtils.getIntPref(next.getString(R.string.pref_remain_token)) == 100);
        MainFragment paid = firstPage(next);
        paid.rootView.findViewById(R.id.image_region_filter).performClick();
        choose(paid.regionDialog, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the region takes 10 tokens, so the server balance goes from 100 to 90 and the
        // token count shows 90.
        Screen.waitFor(() -> servers.api.account(me).tokenBalance == 90);
        Screen.waitFor(() -> paid.rootView.findViewById(R.id.image_region_filter).isSelected());
        assertEquals("90", ((TextView) paid.rootView.findViewById(R.id.menu_token_count)).getText().toString());

        // A gender, paid too, is stored and carried by the search.
        paid.rootView.findViewById(R.id.image_gender_filter).performClick();
        // Gender row 2 is stored as "F" and sent as genderCode in the next search.
        choose(paid.genderDialog, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> "F".equals(AppUtils.getPref(next.getString(R.string.pref_filter_gender), "")));
        paid.rootView.findViewById(R.id.preview_start_btn).performClick();
        Screen.waitFor(() -> servers.signaling.commands.stream().anyMatch(c -> c.startsWith("search " + me) && c.contains("\"genderCode\":\"F\"")));
    }
}
