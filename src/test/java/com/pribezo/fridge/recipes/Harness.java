/*
 * Gathers the steps the UI tests share: control of one RecipeServer kept in a static field, a
 * polling wait that drives the main looper, and the launch through SplashActivity to MainActivity.
 * It also has helpers to lay out RecyclerView rows, rebuild a fragment's view and answer dialogs.
 * The server field is the only shared state: startServer fills it when it is empty, stopServer
 * stops and clears it, and restartServer does both with another ads-config file. Work the app
 * posts to the main looper runs only when a helper idles it, so tests read views after waitUntil,
 * latestDialog or confirm.
 */
package com.pribezo.fridge.recipes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.activity.SplashActivity;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.RecipeServer;

/** Shared steps of the tests: the stand-in server, waiting for replies, the launch. */
public final class Harness {
    /**
     * Null while no server runs; every start and stop goes through this field, so stopServer never
     * stops the same server twice.
     */
    private static RecipeServer server;

    private Harness() {
    }

    /** Starts the stand-in server from the settings unless it runs already. */
    public static void startServer() {
        if (server == null) {
            // The port stays RecipeServer.port(), which tests use to build expected addresses.
            server = RecipeServer.startFromSettings();
        }
    }

    /** Starts the server anew, serving the given ads-config file. */
    public static void restartServer(String adsConfigFile) {
        // The old server is stopped first so the new one can bind the same port.
        stopServer();
        // The data directory comes from the recipe.server.data system property.
        server = RecipeServer.start(RecipeServer.port(),
                Paths.get(System.getProperty("recipe.server.data")), Paths.get(adsConfigFile));
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper (where Rx replies land) until the condition holds, 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        // Wall-clock deadline; each pass idles the looper, checks, then sleeps 10 ms so replies
        // from background threads can post their callbacks.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling comes before the check, so a condition already met after the queued work
            // returns without sleeping.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait ends as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** The launch as the manifest joins it: SplashActivity, the 1.5 s wait, then MainActivity. */
    public static MainActivity launch() {
        return launchController().get();
    }

    static ActivityController<MainActivity> launchController() {
        // setup() runs create, start and resume, and the splash then schedules the move to the
        // main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock forward 1.5 s, the point at which LaunchTest shows the splash
        // starts MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so any extras the splash set reach the main
        // activity.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Destroys the fragment's view and builds it again, the fragment kept; returns the new view. */
    static View recreateView(Fragment fragment) {
        // commitNow runs each transaction at once: detach destroys the view and attach builds a
        // new one, so requireView returns the fresh view.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment.requireView();
    }

    /** Lays the list out tall enough that every row has a child view, and returns row i. */
    public static View row(RecyclerView list, int i) {
        // Exact specs of 1080 by 20 000 px; a row left out of the layout would make
        // findViewByPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The name that row i of the list shows. */
    public static String rowName(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The dialog shown last, once the main looper has shown it. */
    public static AlertDialog latestDialog() {
        // Dialogs appear through the looper, so without idling first the previous dialog could be
        // returned.
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks OK; the dialog hands the click on through the main looper. */
    public static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Path dataDir() {
        // The parent of the server's data path.
        return Paths.get(System.getProperty("recipe.server.data")).getParent();
    }
}
