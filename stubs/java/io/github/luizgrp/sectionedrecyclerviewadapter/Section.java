// Stand-in for the sectioned list adapter library's Section: an optional header row, then
// getContentItemsTotal() item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters params;

    public Section(SectionParameters params) {
        this.params = params;
    }

    /** Number of item rows. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    /** Binds the item at its position within the section. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
