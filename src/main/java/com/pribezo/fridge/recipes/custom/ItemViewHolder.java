/*
 * Plain RecyclerView holder that wraps an item view and adds no state.
 */
package com.pribezo.fridge.recipes.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
