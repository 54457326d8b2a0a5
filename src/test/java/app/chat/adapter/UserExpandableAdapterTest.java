package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserExpandableAdapterTest {

    @Test
    public void aFriendsStoredPictureIsLoadedByGlide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);

        UserInfo user = new UserInfo();
        user.setUserName("Mina");
        user.setGenderCode("F");
        user.setCountryCode("KR");
        user.setTimezone("Asia/Seoul");
        FriendItem friend = new FriendItem();
        friend.setFriendUserCallNumber("300");
        friend.setFriendUser(user);
        ArrayList<ArrayList<UserListItem>> children = new ArrayList<>();
        children.add(new ArrayList<>(Collections.singletonList(new UserListItem(png.toByteArray(), friend))));
        UserExpandableAdapter adapter = new UserExpandableAdapter(activity, new ArrayList<>(Collections.singletonList("Friends")), children);

        View row = adapter.getChildView(0, 0, true, null, new FrameLayout(activity));
        assertEquals("Mina", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        ImageView image = row.findViewById(R.id.user_image);
        long deadline = SystemClock.uptimeMillis() + 10000;
        Drawable drawable = image.getDrawable();
        while (!(drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 40)
                && SystemClock.uptimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            drawable = image.getDrawable();
        }
        assertTrue(drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
    }
}
