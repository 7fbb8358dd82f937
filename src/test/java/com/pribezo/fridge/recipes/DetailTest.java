/*
 * Drives FoodDetailActivity under Robolectric against the local RecipeServer and the
 * RecipeDbHelper that the app itself uses. Each test reaches the detail screen the way a user
 * does, through firstHomeRecipe, which launches the app and taps the first home row. It then reads
 * what the screen shows through three helpers: page gives the HTML last handed to the WebView,
 * label gives the save control's text and icon gives the bookmark icon's resource id. The database
 * outlives each activity, so a recipe saved in one instance is what a second instance shows once
 * the server has been stopped.
 */
package com.pribezo.fridge.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.activity.FoodDetailActivity;
import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.db.RecipeDbHelper;
import com.pribezo.fridge.recipes.model.Detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.RecipeServer;

/** Job 4: the detail screen fills the page from the server or the saved copy, saves and removes. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Same helper the activities write to, so the test can check saves and removals directly and
     * seed saved recipes in savedPageImage.
     */
    private final RecipeDbHelper db = MyAppication.getSharedInstance().getAppHelper();

    @Before
    public void setUp() {
        // startServer does nothing when a server already runs, so every test begins with one up
        // even after a test that stopped and restarted it.
        Harness.startServer();
    }

    @Test
    public void showsServerDetailSavesReopensWithoutServerAndRemoves() {
        Intent intent = firstHomeRecipe();
        // The first home row carries id 101, the id every later check in this test uses.
        assertEquals("101", intent.getStringExtra("detail_id"));
        FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
        // The detail arrives asynchronously; page returns null until the WebView has received
        // HTML, so the wait ends on the first load.
        Harness.waitUntil(() -> page(detail) != null);
        String page = page(detail);
        assertTrue(page.contains("<h1>Chicken Fried Rice</h1>"));
        assertTrue(page.contains("Cooking time: 22 min"));
        assertTrue(page.contains("src=\"http://127.0.0.1:" + RecipeServer.port() + "/images/101.png\""));
        assertTrue(page.contains("<li>Chicken</li>"));
        assertFalse(page.contains("ten_mon_an") || page.contains("detail_"));
        // Before saving, the control offers to save.
        assertEquals(detail.getString(R.string.title_save_recipes), label(detail));

        // One click stores the detail, shows a toast and switches the control to its remove label
        // with the close icon.
        detail.findViewById(R.id.rl_save_recipe).performClick();
        assertTrue(db.hasDetail("101"));
        assertEquals("Chicken Fried Rice", db.getDetail("101").getName());
        assertEquals(detail.getString(R.string.message_add_bookmark_success), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.title_remove_recipes), label(detail));
        assertEquals(R.drawable.ic_close, icon(detail));

        // With the server stopped, the second activity can only build its page from the saved
        // copy, so equal HTML shows the saved copy renders the same page.
        Harness.stopServer();
        FoodDetailActivity saved = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
        // No wait is needed here: the saved copy is already rendered once setup returns.
        assertEquals(page, page(saved));
        assertEquals(saved.getString(R.string.title_remove_recipes), label(saved));
        assertEquals(R.drawable.ic_close, icon(saved));

        // For a saved recipe the same control asks for confirmation instead of removing at once.
        saved.findViewById(R.id.rl_save_recipe).performClick();
        AlertDialog dialog = Harness.latestDialog();
        assertEquals(saved.getString(R.string.message_delete_food),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes the row and returns the control to the save label with the favourite
        // icon.
        Harness.confirm(dialog);
        assertFalse(db.hasDetail("101"));
        assertEquals(saved.getString(R.string.title_save_recipes), label(saved));
        assertEquals(R.drawable.ic_favorite, icon(saved));

        // The back image finishes the activity.
        saved.findViewById(R.id.imv_back).performClick();
        assertTrue(saved.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsThePage() {
        Intent intent = firstHomeRecipe();
        // Stopped only after the intent is captured, because firstHomeRecipe needs the server to
        // fill the home list.
        Harness.stopServer();
        FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
        View error = detail.findViewById(R.id.layoutError);
        // The error block appears once the failed request has been handled on the main looper.
        Harness.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.title_load_data_error),
                ((TextView) detail.findViewById(R.id.tvErrorMessage)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.loadingDialog).getVisibility());
        // A failed load never hands HTML to the WebView.
        assertEquals(null, page(detail));

        Harness.startServer();
        // Retry hides the error block at once, before the new reply arrives.
        detail.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        Harness.waitUntil(() -> page(detail) != null);
        assertTrue(page(detail).contains("<h1>Chicken Fried Rice</h1>"));
    }

    /** The image source: an http address as it is, a www. address behind https://, none left empty. */
    @Test
    public void savedImageAddressFollowsItsForm() {
        assertEquals("http://img.test/a.png", savedPageImage(901, "http://img.test/a.png"));
        assertEquals("https://www.img.test/b.png", savedPageImage(902, "//www.img.test/b.png"));
        assertEquals("https://www.img.test/c.png", savedPageImage(904, "www.img.test/c.png"));
        // An empty image still gives an img tag, with an empty src value.
        assertEquals("", savedPageImage(903, ""));
    }

    /**
     * Inserts a detail straight into the database, opens the screen on its id and cuts out the src
     * value; 10 is the length of the <img src=" prefix, so at points at the first character of the
     * address.
     */
    private String savedPageImage(int id, String image) {
        Detail d = new Detail();
        d.setId(id);
        d.setName("Saved " + id);
        d.setImage(image);
        db.insertDetail(d);
        // Only the detail_id extra is set, and the page is read with no wait, because a saved id
        // is rendered from the database during setup.
        Intent intent = new Intent().putExtra("detail_id", String.valueOf(id));
        String page = page(Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get());
        int at = page.indexOf("<img src=\"") + 10;
        return page.substring(at, page.indexOf('"', at));
    }

    /** The launch, the home list, a tap on its first recipe: the intent that opens the detail. */
    private static Intent firstHomeRecipe() {
        // Launches through the splash, waits for the home list to fill, then taps row 0.
        MainActivity main = Harness.launch();
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        Harness.row(list, 0).performClick();
        // Under Robolectric the tap only records the started intent; the caller builds the detail
        // activity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FoodDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }


    private static String page(FoodDetailActivity a) {
        // Returns the data of the last loadDataWithBaseURL call, or null if none was made, which
        // callers treat as not yet loaded.
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    private static String label(FoodDetailActivity a) {
        return ((TextView) a.findViewById(R.id.saveRecipeLabel)).getText().toString();
    }

    private static int icon(FoodDetailActivity a) {
        // Gives the resource id the drawable was created from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(R.id.bookmarkIcon)).getDrawable()).getCreatedFromResId();
    }
}
