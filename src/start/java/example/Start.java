/*
 * Runs the app from start to main screen under Robolectric and prints what it shows. It starts
 * RecipeServer, creates the launcher SplashActivity, advances the main looper so the splash's
 * posted work runs, and builds MainActivity from the intent the splash started. It then polls
 * until the recipe list has rows, lays the list out and prints the toolbar title and each row's
 * name. The server is stopped in finally, even when a step throws.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.RecipeServer;

/**
 * The start (the host's part): starts the stand-in recipe server, lets Robolectric create the app
 * (MyAppication) and its launcher SplashActivity, waits out the splash and prints what the main
 * screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        RecipeServer server = RecipeServer.startFromSettings();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Moves the paused main looper's clock forward 1.5 s, so work the splash posted within
            // that time runs and starts the next activity.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Built with the splash's own intent, so MainActivity gets any extras the splash
            // passed.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView list = main.findViewById(R.id.mRecyclerView);
            // Server replies arrive off the main thread, so the loop idles the looper to deliver
            // them and sleeps briefly between checks, giving up after 10 s.
            for (long end = System.currentTimeMillis() + 10_000;
                    list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; ) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A spec of 0 means UNSPECIFIED, and the layout 10,000 pixels tall lets the
            // RecyclerView create child views for many rows, since it only binds rows that fit.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 10_000);
            System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only rows that were laid out become children, so very long lists print just the
                // first screenful.
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                System.out.println("  " + name.getText());
            }
        } finally {
            server.stop();
        }
    }
}
