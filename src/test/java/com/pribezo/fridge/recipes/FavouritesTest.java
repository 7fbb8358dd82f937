/*
 * Checks the favourites screen, the BookmarkFragment that MainActivity shows from the drawer's
 * favourite button. Recipes are seeded straight into the shared RecipeDbHelper with save, the app
 * is launched through Harness, and openFavourites clicks the button, runs the looper and returns
 * the fragment's view. Rows are read and clicked through Harness.row, each deletion is confirmed
 * through Harness.confirm, and assertEmptyMessage checks what the screen shows once nothing is
 * left.
 */
package com.pribezo.fridge.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.activity.FoodDetailActivity;
import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.db.RecipeDbHelper;
import com.pribezo.fridge.recipes.fragment.BookmarkFragment;
import com.pribezo.fridge.recipes.model.Detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the drawer's favourite button lists the saved recipes; open, delete, empty message. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * The helper the app reads, so recipes written here are what the favourites list shows.
     */
    private final RecipeDbHelper db = MyAppication.getSharedInstance().getAppHelper();

    @Before
    public void setUp() {
        Harness.startServer();
    }

    @Test
    public void listsSavedRecipesOpensThemAndDeletesAfterConfirming() {
        // Saved before the launch so the fragment finds both rows on its first query.
        save(101, "Chicken Fried Rice");
        save(301, "Chicken Noodle Soup");
        MainActivity main = Harness.launch();
        openFavourites(main);
        // A recreated view lists each saved recipe once.
        View favourites = Harness.recreateView(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        RecyclerView list = favourites.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Chicken Fried Rice", Harness.rowName(list, 0));
        assertEquals("Chicken Noodle Soup", Harness.rowName(list, 1));
        // Every favourites row shows its delete button.
        assertEquals(View.VISIBLE, Harness.row(list, 0).findViewById(R.id.imv_delete).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.layoutError).getVisibility());

        // Tapping the second row opens the detail for id 301, passed as a string extra.
        Harness.row(list, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("301", intent.getStringExtra("detail_id"));

        // Deleting the first row and confirming removes 101 from the database and from the list in
        // place; the error block stays hidden while one row remains.
        Harness.row(list, 0).findViewById(R.id.imv_delete).performClick();
        Harness.confirm(Harness.latestDialog());
        assertFalse(db.hasDetail("101"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Chicken Noodle Soup", Harness.rowName(list, 0));
        assertEquals(View.GONE, favourites.findViewById(R.id.layoutError).getVisibility());

        // Deleting the last row empties the list, which brings up the empty message in the same
        // view.
        Harness.row(list, 0).findViewById(R.id.imv_delete).performClick();
        Harness.confirm(Harness.latestDialog());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEmptyMessage(main, favourites);
    }

    @Test
    public void noSavedRecipesShowsEmptyMessage() {
        // Nothing is saved in this test before the launch.
        MainActivity main = Harness.launch();
        View favourites = openFavourites(main);
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEmptyMessage(main, favourites);
    }

    private View openFavourites(MainActivity main) {
        // The click queues a fragment transaction; idling the main looper runs it before the title
        // and fragments are checked.
        main.findViewById(R.id.btn_favourite).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.title_favorite_food),
                ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookmarkFragment) {
                return f.requireView();
            }
        }
        // Fails the test if no BookmarkFragment is among the fragments.
        throw new AssertionError("no BookmarkFragment");
    }

    private static void assertEmptyMessage(MainActivity main, View favourites) {
        // The empty state reuses the error block: it is visible, the retry button is INVISIBLE
        // rather than GONE, and the text is the bookmark-empty message.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.layoutError).getVisibility());
        assertEquals(View.INVISIBLE, favourites.findViewById(R.id.btnRetry).getVisibility());
        assertEquals(main.getString(R.string.message_bookmark_empty),
                ((TextView) favourites.findViewById(R.id.tvErrorMessage)).getText().toString());
    }

    /**
     * Writes a minimal detail, just an id, a name and a relative image path, which is enough for
     * the list rows.
     */
    private void save(int id, String name) {
        Detail d = new Detail();
        d.setId(id);
        d.setName(name);
        d.setImage("images/" + id + ".png");
        db.insertDetail(d);
    }

}
