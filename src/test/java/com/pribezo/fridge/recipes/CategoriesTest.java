/*
 * Drives MainActivity through the drawer's category menu and the category page, a HomeFragment in
 * fragment_container, against RecipeServer started before each test. The helpers wait for the
 * menu's nine rows and for the page's view before touching them. reachBottom scrolls a list to its
 * end, which is how the next page is requested. The server data used here: Quick Dinners has 45
 * recipes served 20 per page, id 99 answers not found, Holiday Specials is empty, and stopping the
 * server makes requests fail.
 */
package com.pribezo.fridge.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.ads.IntentKeys;
import com.pribezo.fridge.recipes.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the drawer's categories, a category's recipes page by page, its error states. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    @Before
    public void setUp() {
        Harness.startServer();
    }

    @Test
    public void drawerCategoryOpensItsRecipesPageByPageUpToTheTotal() {
        MainActivity main = Harness.launch();
        RecyclerView menu = menu(main);
        // The menu flattens sections and categories: indices 0, 4 and 7 are section headers read
        // from tv_header, and the rest are categories read from tv_item.
        String[] rows = {"Meals", "Quick Dinners", "Breakfast", "Soups", "Baking", "Cakes", "Cookies",
                "Seasonal", "Holiday Specials"};
        for (int i = 0; i < rows.length; i++) {
            int id = i == 0 || i == 4 || i == 7 ? R.id.tv_header : R.id.tv_item;
            assertEquals(rows[i], ((TextView) Harness.row(menu, i).findViewById(id)).getText().toString());
        }

        // Row 1 is Quick Dinners; tapping it opens its page and sets the toolbar title to the
        // category name.
        Harness.row(menu, 1).performClick();
        View page = categoryView(main);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        View footer = page.findViewById(R.id.layoutLoading);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Quick Dinners", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Chicken Fried Rice", Harness.rowName(list, 0));
        assertEquals("Lemon Garlic Pasta", Harness.rowName(list, 19));

        // While the next page is pending, the layoutLoading footer is visible.
        reachBottom(list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The second page of 20 is appended after the first, giving 40 rows; the third adds the
        // last 5, giving 45.
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == 40);
        assertEquals("Beef Tacos", Harness.rowName(list, 20));
        reachBottom(list);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == 45);
        assertEquals("Sheet Pan Veggie Bake", Harness.rowName(list, 44));
        assertEquals(View.GONE, footer.getVisibility());

        // All 45 of toTal held: the bottom asks for nothing more (a request would show the footer).
        reachBottom(list);
        assertFalse(list.canScrollVertically(1));
        assertEquals(View.GONE, footer.getVisibility());
    }

    /** A page is asked for once while it is pending and again after it failed; a new view starts over. */
    @Test
    public void bottomAsksForEachPageOnceAndAgainAfterItFailed() throws InterruptedException {
        MainActivity main = Harness.launch();
        Harness.row(menu(main), 1).performClick();
        View page = categoryView(main);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        View footer = page.findViewById(R.id.layoutLoading);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == 20);

        // With the server stopped, the next page request fails, and the footer hides again once
        // the failure arrives.
        Harness.stopServer();
        reachBottom(list);
        Harness.waitUntil(() -> footer.getVisibility() == View.GONE);
        Harness.startServer();
        // The first bottom hit asks again for the page that failed. The second comes while that
        // request is pending, so it must not ask again; exactly 40 rows proves a single request.
        reachBottom(list);
        reachBottom(list);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() >= 40);
        Thread.sleep(300); // time for a second page, had one been asked for, to land
        // Delivers any reply that was queued on the main looper during the sleep, so a second page
        // would already be counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(40, list.getAdapter().getItemCount());
        assertEquals("Beef Tacos", Harness.rowName(list, 20));

        // A fresh view of the same fragment starts over from page one, with 20 rows beginning at
        // the first recipe.
        View again = Harness.recreateView(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        RecyclerView shown = again.findViewById(R.id.mRecyclerView);
        Harness.waitUntil(() -> shown.getAdapter().getItemCount() == 20);
        assertEquals("Chicken Fried Rice", Harness.rowName(shown, 0));
    }

    @Test
    public void notFoundShowsTheServersMessageAndOfflineTheConnectionMessage() {
        MainActivity main = Harness.launch();
        // A 404 shows the text the server sent, not the app's own message.
        assertEquals("Category 99 was not found", openCategoryError(main, "99"));

        main.onBackPressed();
        // Clearing the active network makes activeNetworkInfo null, which is the offline case.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(main.getString(R.string.message_connection_fail), openCategoryError(main, "7"));
    }

    @Test
    public void emptyCategoryAndFailedRequestShowNoRecipesThenRetryLoads() {
        MainActivity main = Harness.launch();
        String noRecipes = main.getString(R.string.message_no_recipe_found);
        // Row 8, Holiday Specials, has no recipes, so its page shows the empty block with
        // message_no_recipe_found.
        Harness.row(menu(main), 8).performClick();
        assertEquals(noRecipes, errorMessage(main));
        assertEquals("Holiday Specials", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        main.onBackPressed();
        Harness.stopServer();
        // With the server down, the failed request also shows message_no_recipe_found, because it
        // is not a 404.
        assertEquals(noRecipes, openCategoryError(main, "7"));

        Harness.startServer();
        View page = categoryView(main);
        // Retry on the same page fetches again; once 20 rows arrive, the empty block hides.
        page.findViewById(R.id.btnRetry).performClick();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, page.findViewById(R.id.layoutEmpty).getVisibility());
    }

    /** Opens category id as the drawer does and returns the message its page shows. */
    private static String openCategoryError(MainActivity main, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.Keys.recipesCategoryIdKey, id);
        // The id goes in under recipesCategoryIdKey, and the title is "Category " followed by the
        // id.
        main.showFragment(1, bundle, "Category " + id);
        return errorMessage(main);
    }

    /** Waits for the category page's message, shown in its error block, and returns it. */
    private static String errorMessage(MainActivity main) {
        View page = categoryView(main);
        TextView message = page.findViewById(R.id.tvErrorMessage);
        // The text is empty until loading ends, so a non-empty message means the page has settled.
        Harness.waitUntil(() -> message.getText().length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loadingDialog).getVisibility());
        return message.getText().toString();
    }

    private static RecyclerView menu(MainActivity main) {
        RecyclerView menu = main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation_drawer).requireView().findViewById(R.id.mRecyclerView);
        // Nine rows: three section headers and six categories.
        Harness.waitUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 9);
        return menu;
    }

    private static View categoryView(MainActivity main) {
        Harness.waitUntil(() -> {
            Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Fragment transactions and view creation run on the looper, so the test waits until
            // the top fragment is a HomeFragment with a view.
            return top instanceof HomeFragment && top.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }


    /** Scrolls the list, laid out one screen high, a little up, then to its end: PaginationScrollListener's bottom. */
    private static void reachBottom(RecyclerView list) {
        // EXACTLY 1080 by 1920 gives the list a fixed screen height, so content longer than that
        // can scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, -10);
        // The huge offset is clamped to the end of the content, so this always lands at the bottom
        // whatever the row count.
        list.scrollBy(0, 1_000_000);
    }
}
