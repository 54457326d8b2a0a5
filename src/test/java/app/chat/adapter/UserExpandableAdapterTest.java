/*
 * Robolectric tests of UserExpandableAdapter's child rows, run with native graphics so a real PNG
 * can be encoded and decoded. Each test builds one group of friends and asks the adapter for a row
 * view. It then pumps the main looper until the picture shows or a timeout passes. One test checks
 * that a stored picture appears at its own size and colour. The other reuses a row for a second
 * friend under a Turkish default locale and checks that row keeps the second friend.
 */
package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.Model.UserListItem;
import com.telnono.realtime.randomlivevideochat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserExpandableAdapterTest {

    /**
     * Every friend gets the same gender, timezone and call number; only the name, country code and
     * picture vary, and a null picture means the friend has no stored image.
     */
    private static UserListItem friend(String name, String countryCode, byte[] picture) {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        user.setGenderCode("F");
        user.setCountryCode(countryCode);
        user.setTimezone("Asia/Seoul");
        FriendItem friend = new FriendItem();
        friend.setFriendUserCallNumber("300");
        friend.setFriendUser(user);
        return new UserListItem(picture, friend);
    }

    private static byte[] redPicture() {
        // A 40x30 solid red bitmap saved as lossless PNG; loaded() waits for the 40-pixel width,
        // which tells this picture apart from whatever the row showed before.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static UserExpandableAdapter adapter(Activity activity, UserListItem... friends) {
        ArrayList<ArrayList<UserListItem>> children = new ArrayList<>();
        // One group at index 0 holding all the given friends, matching the single group title
        // passed next.
        children.add(new ArrayList<>(java.util.Arrays.asList(friends)));
        return new UserExpandableAdapter(activity, new ArrayList<>(Collections.singletonList("Friends")), children);
    }

    /** Runs the main looper until the row shows a 40-pixel-wide bitmap, or the time is up. */
    private static Drawable loaded(ImageView image, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        Drawable drawable = image.getDrawable();
        while (!(drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 40)
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            drawable = image.getDrawable();
        }
        return drawable;
    }

    @Test
    public void aFriendsStoredPictureIsLoadedByGlide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserExpandableAdapter adapter = adapter(activity, friend("Mina", "KR", redPicture()));

        // Child 0 of group 0 with no view to recycle, so the adapter has to inflate a new row.
        View row = adapter.getChildView(0, 0, true, null, new FrameLayout(activity));
        assertEquals("Mina", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        Drawable drawable = loaded(row.findViewById(R.id.user_image), 10000);
        assertTrue(drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(40, shown.getWidth());
        // A pixel inside the image must be the same red, which shows the bitmap came from the
        // stored bytes.
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }

    @Test
    public void aRowReusedBeforeItsPictureCameKeepsTheNewFriendAndTurkishDevicesListFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserExpandableAdapter adapter = adapter(activity, friend("Mina", "KR", redPicture()), friend("Luca", "it", null));
        View row = adapter.getChildView(0, 0, false, null, new FrameLayout(activity));
        Locale device = Locale.getDefault();
        // Turkish case rules map the letter i differently, so changing the case of the lowercase
        // code "it" gives a different string than under English rules; the row must still show
        // Italy.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // Passing the first row as convertView must give back that same view, rebound to the
            // second friend, before the first friend's picture has arrived.
            assertSame(row, adapter.getChildView(0, 1, true, row, new FrameLayout(activity)));
        } finally {
            Locale.setDefault(device);
        }
        assertEquals("Italy", ((TextView) row.findViewById(R.id.country_name)).getText().toString());
        Drawable shown = loaded(row.findViewById(R.id.user_image), 3000);
        // The second friend has no picture, so after 3 seconds of pumping the reused row must not
        // hold the first friend's 40-pixel bitmap.
        assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 40);
    }
}
