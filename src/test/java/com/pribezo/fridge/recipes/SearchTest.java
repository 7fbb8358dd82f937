package com.pribezo.fridge.recipes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.activity.MainActivity;
import com.pribezo.fridge.recipes.custom.SearchDialogFragment;
import com.pribezo.fridge.recipes.fragment.RecipeListFragment2;
import com.pribezo.fridge.recipes.fragment.RecipeListFragment3;
import com.pribezo.fridge.recipes.model.Recipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 and 7: the toolbar's search dialog, by name and by ingredients. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Harness.startServer();
        main = Harness.launch();
    }

    @Test
    public void nameSearchListsTheRecipesHoldingTheKeyword() {
        View dialog = openSearch();
        ((EditText) dialog.findViewById(R.id.edtInputSearch)).setText(" chicken ");
        dialog.findViewById(R.id.btnSearch).performClick();

        RecipeListFragment3 results = top(RecipeListFragment3.class);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("filter"));
        assertEquals("chicken", title());
        assertEquals(Arrays.asList("Chicken Fried Rice", "Lemon Chicken Traybake",
                "Chicken and Waffle Bites", "Chicken Noodle Soup"), names(results, 4));
        assertEquals(4, recreatedCount(results));
    }

    @Test
    public void ingredientSearchListsTheRecipesHoldingEveryPickedIngredient() {
        View dialog = openSearch();
        dialog.findViewById(R.id.btnByIngredient).performClick();
        pick(dialog, "eg", "Egg");
        pick(dialog, "Spi", "Spinach");
        RecyclerView grid = dialog.findViewById(R.id.mRecyclerView);
        assertEquals("Spinach", ((TextView) Harness.row(grid, 1).findViewById(R.id.tv_item)).getText().toString());
        dialog.findViewById(R.id.btnSearch).performClick();

        RecipeListFragment2 results = top(RecipeListFragment2.class);
        assertEquals("[4,17]", results.getKeyword());
        assertEquals("Search", title());
        assertEquals(Arrays.asList("Spinach and Egg Skillet", "Spinach Frittata", "Spinach Egg Muffins"),
                names(results, 3));
        RecyclerView list = results.requireView().findViewById(R.id.mRecyclerView);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(3, recreatedCount(results));
    }

    @Test
    public void dialogAsksForInputAndRefusesRepeatsWithoutSearching() {
        View dialog = openSearch();
        dialog.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please input key recipes", closeMessage());

        dialog.findViewById(R.id.btnByIngredient).performClick();
        dialog.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please select at least an ingredient", closeMessage());

        pick(dialog, "eg", "Egg");
        pick(dialog, "eg", "Egg");
        assertEquals("Please select another keysearch", closeMessage());
        RecyclerView grid = dialog.findViewById(R.id.mRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());

        Harness.row(grid, 0).findViewById(R.id.iv_cut).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
        dialog.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please select at least an ingredient", closeMessage());

        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof RecipeListFragment2) && !(f instanceof RecipeListFragment3));
        }
        assertEquals(main.getString(R.string.app_name), title());
    }

    /** The toolbar's search item, as a tap on it; returns the dialog's view. */
    private View openSearch() {
        shadowOf(main).clickMenuItem(R.id.action_search);
        shadowOf(getMainLooper()).idle();
        SearchDialogFragment search =
                (SearchDialogFragment) main.getSupportFragmentManager().findFragmentByTag("filter");
        return search.requireView();
    }

    /** Types into the ingredient field and picks the one suggestion, as a tap on it. */
    private static void pick(View dialog, String typed, String name) {
        AutoCompleteTextView field = dialog.findViewById(R.id.autoCompleteTextView);
        field.setText(typed);
        ListAdapter suggestions = field.getAdapter();
        Harness.waitUntil(() -> suggestions.getCount() == 1
                && name.equals(((Recipes) suggestions.getItem(0)).getName()));
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("", field.getText().toString());
    }

    /** The message of the dialog shown last, which it then closes. */
    private static String closeMessage() {
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return message;
    }

    private <T extends Fragment> T top(Class<T> type) {
        Harness.waitUntil(() -> {
            List<Fragment> all = main.getSupportFragmentManager().getFragments();
            return type.isInstance(all.get(all.size() - 1));
        });
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        return type.cast(all.get(all.size() - 1));
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Builds the results' view again and returns how many rows it holds once its reply is in. */
    private static int recreatedCount(Fragment results) {
        View view = Harness.recreateView(results);
        Harness.waitUntil(() -> view.findViewById(R.id.loadingDialog).getVisibility() == View.GONE);
        return ((RecyclerView) view.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    /** Waits for the list to hold count rows, and returns the names the rows show. */
    private static List<String> names(Fragment results, int count) {
        RecyclerView list = results.requireView().findViewById(R.id.mRecyclerView);
        Harness.waitUntil(() -> list.getAdapter().getItemCount() >= count);
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(Harness.rowName(list, i));
        }
        return names;
    }
}
