/*
 * Checks the root screen's recipe list, served by the local RecipeServer, and the adapters behind
 * it. HOME holds the names the home list must show, in row order, and its length is the item count
 * the tests wait for. homeView waits until the fragment in fragment_container has a view and
 * returns it, so lookups by id land in the home screen and not elsewhere in MainActivity. The last
 * test builds RecipeAdapter and RecipeAdapter2 directly and binds positions against the native-ad
 * list kept by MyAppication.
 */
package com.pribezo.fridge.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.pribezo.fridge.recipes.activity.FoodDetailActivity;
import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.adapter.RecipeAdapter;
import com.pribezo.fridge.recipes.adapter.RecipeAdapter2;
import com.pribezo.fridge.recipes.model.Recipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the root screen lists the home recipes; a tap opens the recipe's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    /**
     * Expected row names in order; eight rows, and row 1 must open id 102.
     */
    private static final String[] HOME = {"Chicken Fried Rice", "Lemon Chicken Traybake",
            "Spinach Frittata", "Chicken and Waffle Bites", "Chicken Noodle Soup",
            "Lemon Drizzle Cake", "Butter Cookies", "Vanilla Sponge"};

    @Before
    public void setUp() {
        Harness.startServer();
    }

    @Test
    public void mainScreenListsHomeRecipesAndTapOpensTheDetail() {
        MainActivity main = Harness.launch();
        RecyclerView list = homeView(main).findViewById(R.id.mRecyclerView);
        // The list fills asynchronously; waiting for the exact count makes sure the whole reply is
        // bound.
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == HOME.length);

        // At the root the toolbar shows the app name.
        assertEquals(main.getString(R.string.app_name),
                ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        for (int i = 0; i < HOME.length; i++) {
            TextView name = Harness.row(list, i).findViewById(R.id.tv_name);
            assertEquals(HOME[i], name.getText().toString());
        }

        // The second row opens the detail with id 102.
        Harness.row(list, 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FoodDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("detail_id"));
    }

    @Test
    public void serverDownShowsTheErrorBlockAndRetryFillsTheList() {
        // Stopped before the launch so the first home request fails.
        Harness.stopServer();
        MainActivity main = Harness.launch();
        View home = homeView(main);
        TextView message = home.findViewById(R.id.tvErrorMessage);
        // The message stays empty until the failed reply has been handled.
        Harness.waitUntil(() -> message.getText().length() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(main.getString(R.string.message_no_recipe_found), message.getText().toString());

        Harness.startServer();
        // Retry sends a new request to the restarted server; the empty block hides once the list
        // fills.
        home.findViewById(R.id.btnRetry).performClick();
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() == HOME.length);
        assertEquals(View.GONE, home.findViewById(R.id.layoutEmpty).getVisibility());
    }

    /** Rows without an id or name are ad slots; they bind with no ad loaded or fewer than their own. */
    @Test
    public void adSlotsBindWithoutTheirAdsLoaded() {
        MainActivity main = Harness.launch();
        RecyclerView list = homeView(main).findViewById(R.id.mRecyclerView);
        List<Recipes> slots = new ArrayList<>();
        // Eighteen blank entries, so that positions 0, 10 and 17 all exist.
        for (int i = 0; i < 18; i++) {
            slots.add(new Recipes());
        }
        List<UnifiedNativeAd> ads = MyAppication.getSharedInstance().getNativeAds();
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter
                : Arrays.asList(new RecipeAdapter(main, slots, null), new RecipeAdapter2(main, slots, null))) {
            // Position 0 is bound with the ad list empty, then positions 10 and 17 with a single
            // ad; the test passes if no bind throws.
            ads.clear();
            // Called directly, outside any layout, with a holder created for that position's view
            // type.
            adapter.bindViewHolder(adapter.createViewHolder(list, adapter.getItemViewType(0)), 0);
            ads.add(new UnifiedNativeAd());
            adapter.bindViewHolder(adapter.createViewHolder(list, adapter.getItemViewType(10)), 10);
            adapter.bindViewHolder(adapter.createViewHolder(list, adapter.getItemViewType(17)), 17);
        }
    }

    private static View homeView(MainActivity main) {
        // The home fragment's view is created asynchronously, so wait for it before returning it.
        Harness.waitUntil(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView() != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }
}
