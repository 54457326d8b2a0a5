package start;

import android.app.Activity;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServers;
import testing.App;
import testing.Screen;

/**
 * The start command (README): the stand-in servers, then the launcher activity under Robolectric,
 * where a new user signs up as one would, and the main screen it goes on to. Prints what the
 * screen shows and writes it to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServers servers = StandInServers.start();
        Activity activity = App.signUp("new.user@example.com");
        // Runs the main looper for two more seconds after sign-up, so late server answers reach
        // the screen before it is read.
        long settle = System.currentTimeMillis() + 2000;
        Screen.waitFor(() -> System.currentTimeMillis() > settle);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Screen.visibleTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // The screenshot is laid out at 720x1280, whatever the Robolectric screen size is.
        Screen.png(root, "target/start.png");
        System.out.println("== screenshot: target/start.png");
        servers.stop();
    }
}
