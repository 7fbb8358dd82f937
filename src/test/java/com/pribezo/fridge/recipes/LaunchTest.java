/*
 * Checks the first start of the app through SplashActivity: the shared preferences the app reads,
 * the values the splash writes when it is created, and when it moves on to MainActivity. The
 * looper clock is moved forward in two steps, 1400 ms and then 100 ms, which pins the move to the
 * 1.5 s mark that Harness.launch relies on.
 */
package com.pribezo.fridge.recipes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.RecipeServer;

/** Job 1: the app starts, the splash seeds the first-run prefs and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashSeedsFirstRunPrefsThenOpensMainActivity() {
        // Read before any activity exists: abi_nguon already holds the local server's base
        // address.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("cookig15032019_prefs", 0);
        assertEquals("http://127.0.0.1:" + RecipeServer.port() + "/", prefs.getString("abi_nguon", ""));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Creating the splash writes these three values; count_ads is read with a default of -1,
        // so a stored 0 can be told apart from a missing key.
        assertEquals(1, prefs.getInt("first_open_app", 0));
        assertEquals(7, prefs.getInt("count_check_rate", 0));
        assertEquals(0, prefs.getInt("count_ads", -1));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        // Nothing is started at 1400 ms; the next 100 ms reaches 1500 ms and the start.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());
    }
}
