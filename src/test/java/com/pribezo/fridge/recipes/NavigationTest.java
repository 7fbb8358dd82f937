/*
 * Checks MainActivity's back stack of screens in fragment_container, the toolbar title that
 * follows the top screen, and the drawer lock that applies away from the root. Screens are reached
 * through the drawer menu or directly through showFragment with an index, optional arguments and a
 * title, and the second test does this before recreating the activity. top finds the single
 * visible fragment in the container and fails if two are visible; every step uses it to tell the
 * current screen. askToExit presses back at the root and returns the exit dialog it raises.
 */
package com.pribezo.fridge.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.ads.IntentKeys;
import com.pribezo.fridge.recipes.fragment.BookmarkFragment;
import com.pribezo.fridge.recipes.fragment.HomeFragment;
import com.pribezo.fridge.recipes.fragment.RecipeListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: back pops the screens and restores the title, the drawer locks below the root, exit asks. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Before
    public void setUp() {
        Harness.startServer();
    }

    @Test
    public void backWalksTheStackToTheRootThenAsksBeforeLeaving() {
        MainActivity main = Harness.launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        TextView title = main.findViewById(R.id.toolbar_title);
        // At the root the title is the app name and the drawer is unlocked.
        assertEquals("Fridge Recipes", title.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        // Home -> a category through the drawer -> favourites.
        RecyclerView menu = main.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.mRecyclerView);
        // The drawer menu fills asynchronously; more than one row is needed so that row 1 exists.
        Harness.waitUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 1);
        // Row 1 of the menu opens a HomeFragment titled Quick Dinners, and the drawer locks
        // closed.
        Harness.row(menu, 1).performClick();
        Harness.waitUntil(() -> top(main) instanceof HomeFragment);
        assertEquals("Quick Dinners", title.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        // Index 3 with no arguments puts the favourites screen on top of the category.
        main.showFragment(3, null, main.getString(R.string.title_favorite_food));
        Harness.waitUntil(() -> top(main) instanceof BookmarkFragment);
        assertEquals("Favourite recipes", title.getText().toString());

        // The toolbar arrow goes back one level, then the back key to the root.
        navigationButton(main).performClick();
        Harness.waitUntil(() -> top(main) instanceof HomeFragment);
        assertEquals("Quick Dinners", title.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        // Back from the category returns to RecipeListFragment, the root, where the title comes
        // back and the drawer unlocks.
        main.onBackPressed();
        Harness.waitUntil(() -> top(main) instanceof RecipeListFragment);
        assertEquals("Fridge Recipes", title.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        RecyclerView home = main.findViewById(R.id.fragment_container).findViewById(R.id.mRecyclerView);
        // The root list holds its eight home rows again and is shown.
        Harness.waitUntil(() -> home.getAdapter().getItemCount() == 8);
        assertTrue(home.isShown());

        // At the root back asks first: Cancel stays, OK leaves.
        AlertDialog dialog = askToExit(main);
        // Cancel closes the dialog and leaves the activity and its list as they were.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.waitUntil(() -> !dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(home.isShown());
        // A second back raises a new dialog, and OK finishes the activity once the looper runs.
        askToExit(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitUntil(main::isFinishing);
    }

    /** A recreated activity keeps its screens, the top one's title and the back steps. */
    @Test
    public void recreatedActivityKeepsItsScreensAndBackSteps() {
        // The controller is kept so that the same activity can be recreated.
        ActivityController<MainActivity> controller = Harness.launchController();
        Bundle category = new Bundle();
        // The category's arguments go in a Bundle under IntentKeys.Keys.recipesCategoryIdKey.
        category.putString(IntentKeys.Keys.recipesCategoryIdKey, "7");
        controller.get().showFragment(1, category, "Quick Dinners");
        controller.get().showFragment(3, null, controller.get().getString(R.string.title_favorite_food));

        // recreate() saves state, destroys the activity and builds a new one; the two screens
        // above the root must come back.
        MainActivity main = controller.recreate().get();
        TextView title = main.findViewById(R.id.toolbar_title);
        Harness.waitUntil(() -> top(main) instanceof BookmarkFragment);
        assertEquals("Favourite recipes", title.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));
        // Both back steps survive the rebuild: favourites to the category, then to the root, each
        // restoring its title.
        main.onBackPressed();
        Harness.waitUntil(() -> top(main) instanceof HomeFragment);
        assertEquals("Quick Dinners", title.getText().toString());
        main.onBackPressed();
        Harness.waitUntil(() -> top(main) instanceof RecipeListFragment);
        assertEquals("Fridge Recipes", title.getText().toString());
    }

    private static AlertDialog askToExit(MainActivity main) {
        // The dialog shown before back is kept, so the wait ends only when a new dialog appears.
        Object before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        Harness.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.message_exit_app),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing back at the root alone must not finish the activity.
        assertFalse(main.isFinishing());
        return dialog;
    }

    /** The one visible fragment in the container. */
    private static Fragment top(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments outside fragment_container are skipped; a null result means no screen is
            // visible yet, and waitUntil keeps retrying.
            if (f.getId() == R.id.fragment_container && f.isVisible()) {
                assertTrue("two screens visible", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    private static View navigationButton(MainActivity main) {
        // The arrow is found as the first ImageButton child of the toolbar; fails if there is
        // none.
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no toolbar arrow");
    }
}
