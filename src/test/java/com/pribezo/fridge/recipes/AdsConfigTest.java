/*
 * Checks the ads config flow end to end. Each test starts RecipeServer with its default config,
 * launches the app through Harness and reads the app's "cookig15032019_prefs" preferences. In
 * those preferences, save_ads holds the config text as received, and count_ads with time_show_full
 * gate the full-screen ad shown before a recipe detail. The tests cover saving the fetched config,
 * the store dialog on the next main screen and its buttons, a config without msg, reuse of a saved
 * config, and the ad counter when no ad can be shown.
 */
package com.pribezo.fridge.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.activity.FoodDetailActivity;
import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.model.AdsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the ads config, its saved copy, the store message; and the ad gating before a detail. */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
    /**
     * Its keys match the fields of AdsModel.Msg. savedConfigIsUsedWithoutARequest compares the
     * stored string with this exact text, so the two must stay identical.
     */
    private static final String STORE_CONFIG =
            "{\"msg\":{\"msg\":\"A new version is in the store\",\"btnPos\":\"Update\","
                    + "\"btnNega\":\"Later\",\"pkg\":\"com.example.store.target\"}}";

    /**
     * The same preferences file the app writes; Robolectric's single application makes the app's
     * saves visible here.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("cookig15032019_prefs", 0);

    @Before
    public void setUp() {
        Harness.startServer();
    }

    @After
    public void tearDown() {
        Harness.stopServer(); // the next @Before starts it with the default config again
    }

    @Test
    public void fetchedConfigIsSavedAndTheNextMainScreenShowsTheStoreMessage() {
        Harness.launch();
        // The first main screen shows no dialog, because the config only arrives after it, as the
        // wait below shows.
        assertNull(ShadowDialog.getLatestDialog());
        // save_ads becomes non-empty once the config reply has been parsed and stored.
        Harness.waitUntil(() -> !prefs.getString("save_ads", "").isEmpty());
        assertEquals("com.example.store.target", app().getAdsModel().getMsg().getPkg());
        assertTrue(prefs.getString("save_ads", "").contains("A new version is in the store"));

        // A second MainActivity now has the model and shows the store dialog while it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside touch cannot dismiss it; only a button can.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("A new version is in the store",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The positive button closes the dialog, opens the store for pkg and finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitUntil(() -> !dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.store.target", store.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void configWithoutMessageShowsNoDialog() {
        // The server now answers with the contents of this file, a config without msg.
        Harness.restartServer(Harness.dataDir().resolve("ads_config_plain.txt").toString());
        Harness.launch();
        Harness.waitUntil(() -> app().getAdsModel() != null);
        assertNull(app().getAdsModel().getMsg());
        // trim ignores a trailing newline in the file, so the stored text compares as the bare
        // "{}".
        assertEquals("{}", prefs.getString("save_ads", "").trim());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void savedConfigIsUsedWithoutARequest() throws Exception {
        // commit writes synchronously, so the saved config is in place before the app reads it at
        // launch.
        prefs.edit().putString("save_ads", STORE_CONFIG).commit();
        // The server now answers without a message: a request would overwrite the saved copy.
        Harness.restartServer(Harness.dataDir().resolve("ads_config_plain.txt").toString());
        MainActivity first = Harness.launch();
        AdsModel model = app().getAdsModel();
        assertEquals("Update", model.getMsg().getBtnPos());

        RecyclerView home = homeList(first);
        // Eight home rows show that the app's start-up requests have finished.
        Harness.waitUntil(() -> home.getAdapter().getItemCount() == 8);
        Thread.sleep(300); // time for a stray config reply to land, then let it through
        Harness.waitUntil(() -> true);
        assertEquals(STORE_CONFIG, prefs.getString("save_ads", ""));
        // The same model object as before, so no later reply replaced it.
        assertEquals(model, app().getAdsModel());
    }

    @Test
    public void everyUnshownAdCountsAndOpensTheDetailWithoutReset() {
        // Past the threshold of 3 requests and the 150 s gap: still no interstitial exists
        // (adsEnabled has no writer), so each tap ends in onAdNotShown.
        MainActivity main = Harness.launch();
        // count_ads at 2 makes the first tap the third request, and time_show_full at 1 puts the
        // last full ad far in the past.
        prefs.edit().putInt("count_ads", 2).putLong("time_show_full", 1).commit();
        RecyclerView home = homeList(main);
        Harness.waitUntil(() -> home.getAdapter().getItemCount() == 8);
        // Each tap adds one, giving 3, 4 and 5. Because no ad is shown, the counter is never
        // reset.
        for (int count = 3; count <= 5; count++) {
            Harness.row(home, 1).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(FoodDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Row 1 carries recipe id 102 in the server's home data.
            assertEquals("102", detail.getStringExtra("detail_id"));
            assertEquals(count, prefs.getInt("count_ads", -1));
        }
        // time_show_full still holds its seeded value, since no full ad was shown to update it.
        assertEquals(1, prefs.getLong("time_show_full", -1));
    }

    private static RecyclerView homeList(MainActivity main) {
        // The search starts from fragment_container because the drawer holds a RecyclerView with
        // the same id.
        return main.findViewById(R.id.fragment_container).findViewById(R.id.mRecyclerView);
    }

    private static MyAppication app() {
        return MyAppication.getSharedInstance();
    }
}
