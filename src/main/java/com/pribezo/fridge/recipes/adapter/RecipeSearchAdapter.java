/*
 * Backs an auto-complete list of Recipes by name. The adapter shows its own copy of the list,
 * while the filter always searches the full list given at construction. Each filter pass rebuilds
 * the copy with the recipes whose lower-cased name contains the lower-cased typed text. When a row
 * is picked, convertResultToString supplies the recipe's name as the text.
 */
package com.pribezo.fridge.recipes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pribezo.fridge.recipes.model.Recipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggests ingredients by name: the rows show each name, and typing keeps the names that hold the
 * typed text. The suggestions are the given objects themselves.
 */
public final class RecipeSearchAdapter extends ArrayAdapter<Recipes> {
    /**
     * The full list that every filter pass searches. The adapter's shown list is a separate copy,
     * so clear() in publishResults never empties this one.
     */
    private final List<Recipes> all;

    public RecipeSearchAdapter(Context context, int resource, List<Recipes> recipes) {
        super(context, resource, new ArrayList<>(recipes));
        this.all = recipes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView must return a TextView, so the row resource has to be a bare TextView
        // layout. The name is set here instead of the adapter's default toString text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Recipes recipe = getItem(position);
        view.setText(recipe != null ? recipe.getName() : null);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased with Locale.ROOT, so the match does not depend on the
                // device language. A null or empty constraint becomes "", which every non-null
                // name contains, so all named recipes come back. For example, "EGG" matches
                // "Boiled eggs".
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<Recipes> found = new ArrayList<>();
                for (Recipes recipe : all) {
                    // Recipes with a null name never match, even for an empty query.
                    if (recipe.getName() != null && recipe.getName().toLowerCase(Locale.ROOT).contains(typed)) {
                        found.add(recipe);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown rows with the matches; the full list is untouched, so a
                // shorter query can find earlier rows again.
                clear();
                addAll((List<Recipes>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This name is the text put into the field when a suggestion is chosen.
                return ((Recipes) resultValue).getName();
            }
        };
    }
}
