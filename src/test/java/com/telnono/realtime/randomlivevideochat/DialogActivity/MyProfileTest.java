/*
 * Drives the profile dialog end to end under Robolectric against the servers StandInServers
 * starts. Each test signs up a new user, opens the dialog from the call pager's preview picture,
 * and then changes the picture or the name through the screens the dialog starts for a result.
 * Picked pictures are real PNG files written to the cache directory and handed back as activity
 * results, the way the platform would return them. The tests then check the account the API server
 * holds, the headers the safeSearch server received, toasts, and what the dialog shows. All four
 * fields are set again in each @Before and shared by the helpers.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.chat.ui.CallPagerFragment;
import app.chat.ui.MainFragment;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.Screen;

/**
 * Native graphics gives real Bitmap encoding, which the PNG pictures written here depend on.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileTest {

    private StandInServers servers;
    private MainActivity main;
    /**
     * The auth token sign-up stored, used as the key for the account on the API server.
     */
    private String me;
    private MyProfileDialogActivity profile;

    @Before
    public void openMyProfile() throws Exception {
        // Started before any app code runs, so sign-up's requests have servers to reach.
        servers = StandInServers.start();
        // These statics outlive one test in the same JVM; clearing them makes sign-up start
        // without an earlier user's token or database helper.
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        me = AppConfig.authToken;
        main.findViewById(R.id.main_tab_callpager).performClick();
        // The condition holds at once, so this only idles the main looper once, letting the tab
        // switch finish.
        Screen.waitFor(() -> true);
        // Index 3 must hold a CallPagerFragment, or the cast fails.
        MainFragment page = ((CallPagerFragment) main.fragmentHolder.getFragment(3)).mainFragment;
        page.rootView.findViewById(R.id.preview_profile_img).performClick();
        // Building the dialog from the intent the click started keeps whatever extras MainActivity
        // put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        profile = Robolectric.buildActivity(MyProfileDialogActivity.class, intent).setup().get();
        // Granted after setup but before any test clicks, so the permission holds by the time a
        // picture is chosen.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        servers.stop();
    }

    /** The next screen the profile started for a result of the given class, or null. */
    private Intent started(Class<?> screen) {
        // Each call takes one entry off the for-result queue, so entries of other classes are
        // dropped as it goes, and a found intent is not found again. Null once the queue is empty.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(profile).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                return next.intent;
            }
        }
        return null;
    }

    /** Chooses the album in the source dialog: the picker's request. */
    private Intent chooseAlbum() {
        profile.findViewById(R.id.my_profile_change_img).performClick();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.item_container);
        for (int i = 0; i < sources.getAdapter().getCount(); i++) {
            // The album row is matched by its label text, so the order of the source list does not
            // matter.
            if (profile.getString(R.string.LN_FRIEND_PHOTO_ALBUM).equals(sources.getAdapter().getItem(i))) {
                sources.performItemClick(null, i, i);
            }
        }
        // The picker's request is the next start for a result; receiveResult must be given this
        // same intent to reach the dialog's result handling.
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    /** Hands back a picture of one colour from the album. */
    private void pickPicture(int color) throws Exception {
        Intent chooser = chooseAlbum();
        File file = new File(profile.getCacheDir(), "picked.png");
        // A 200x200 picture of one colour; PNG is lossless, so the quality 100 is not used.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI to a real file, so the dialog can read the picture.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aSafePictureIsCroppedUploadedAndShown() throws Exception {
        pickPicture(Color.GREEN);
        // One-element array, so the lambda below can store what it finds.
        Intent[] crop = new Intent[1];
        // The crop screen starts only after the picture is rated on the server, so the queue is
        // polled until it appears.
        Screen.waitFor(() -> (crop[0] = started(UCropActivity.class)) != null);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop[0]).setup().get();
        // The result is read right after setup, with no interaction on the crop screen.
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(profile).receiveResult(crop[0], Activity.RESULT_OK, cropped);
        // UCrop.getOutput reads the file URI of the cropped picture from the result, so the bytes
        // compared below are those the cropper wrote.
        File output = new File(com.yalantis.ucrop.UCrop.getOutput(cropped).getPath());
        byte[] croppedPicture = Files.readAllBytes(output.toPath());
        // The sign-up's first picture is stored already: the cropped one is to replace it.
        Screen.waitFor(() -> Arrays.equals(croppedPicture, servers.api.account(me).profileImage));
        // One rating request in total across picking and cropping.
        assertEquals(1, servers.safeSearch.requestHeaders.size());
        assertNotNull("the client's headers go with the request", servers.safeSearch.requestHeaders.get(0).get("X-android-package"));
        Screen.waitFor(() -> profile.myProfileImage.getDrawable() != null);
    }

    @Test
    public void aPictureRatedUnsafeShowsTheMessageAndUploadsNothing() throws Exception {
        // Kept to show that the stored picture is unchanged afterwards.
        byte[] before = servers.api.account(me).profileImage;
        pickPicture(Color.RED);
        // The toast comes after the server's rating, so the test polls for it.
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(profile.getString(R.string.LN_FRIEND_PROFILE_PHOTE_IMPROPER), ShadowToast.getTextOfLatestToast());
        assertEquals("rated by the safe-search service", 1, servers.safeSearch.requestHeaders.size());
        // Null means no crop screen was started for a result.
        assertNull(started(UCropActivity.class));
        assertArrayEquals(before, servers.api.account(me).profileImage);
    }

    @Test
    public void aNewNameIsStoredAndShownAndAnEmptyOneIsRefused() {
        profile.findViewById(R.id.profile_name_container).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        ChangeNameDialogActivity change = Robolectric.buildActivity(ChangeNameDialogActivity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.edit_name)).setText("");
        change.findViewById(R.id.change_name_title_confirm).performClick();
        Screen.waitFor(() -> true);
        // Still the name the account had after sign-up, which the test expects to be "kim".
        assertEquals("kim", servers.api.account(me).userName);

        ((EditText) change.findViewById(R.id.edit_name)).setText("Kimmy");
        change.findViewById(R.id.change_name_title_confirm).performClick();
        Screen.waitFor(() -> "Kimmy".equals(servers.api.account(me).userName));
        // Waiting for the name dialog to finish makes sure its result intent is set before it is
        // handed back.
        Screen.waitFor(change::isFinishing);
        // Hands the name dialog's result to the profile, as the framework would when that dialog
        // closes.
        shadowOf(profile).receiveResult(intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        Screen.waitFor(() -> "Kimmy".equals(((TextView) profile.findViewById(R.id.profile_user_name)).getText().toString()));
        assertNotNull(AppConfig.currentUser);
    }

    @Test
    public void aPickedPictureWithNoFileBehindItIsRefused() {
        Intent chooser = chooseAlbum();
        // A content URI with no provider behind it, so no file can be read from it.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://documents.example/picture/1")));
        assertEquals("Cannot retrieve selected image", ShadowToast.getTextOfLatestToast());
        assertNull(started(UCropActivity.class));
    }
}
