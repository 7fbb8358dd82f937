/*
 * Shows recipes as simple rows for ingredient search, each with a name and a cut icon.
 * onCreateViewHolder inflates row_search_ingredient_item. onBindViewHolder writes the recipe name
 * into tv_item and makes a tap on iv_cut report the row position to the IndexListener. A null list
 * gives no rows.
 */
package com.pribezo.fridge.recipes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.custom.IndexListener;
import com.pribezo.fridge.recipes.custom.ItemViewHolder;
import com.pribezo.fridge.recipes.model.Recipes;

import java.util.List;

public final class SearchIngredientAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final IndexListener listener;
    private final List<Recipes> recipes;

    public final IndexListener getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A null recipe leaves the recycled row's text as it was, but the icon below still gets a
        // listener.
        if ((this.recipes != null ? this.recipes.get(position) : null) != null) {
            View itemView = holder.itemView;
            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_item);
            Recipes recipe;
            String recipes_get_position_name = (recipes != null && (recipe = recipes.get(position)) != null
                    ? recipe.getName()
                    : null);
            tv_name.setText(recipes_get_position_name);
        }

        View itemView = holder.itemView;
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_cut);
        // The listener replaces any earlier one on the reused icon and reports the position passed
        // to this bind.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                getListener().onIndexChanged(position);
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_ingredient_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.recipes == null ? 0 : this.recipes.size();
    }

    /**
     * The list is stored as given, so getItemCount and the names shown follow its contents at each
     * call.
     */
    public SearchIngredientAdapter(Activity mActivity, List<Recipes> recipes, IndexListener customAdapterListener) {
        this.recipes = recipes;
        this.listener = customAdapterListener;
    }
}
