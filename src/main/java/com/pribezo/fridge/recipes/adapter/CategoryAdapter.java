/*
 * Supplies one section of a sectioned RecyclerView list: a header row showing a ListCategory's
 * title, then one row per entry in its list, each showing that entry's title. The Section base
 * class inflates the row_category_header and row_category_item layouts passed to it and asks
 * getContentItemsTotal for the row count. It then calls the bind methods for the header and each
 * item. Tapping an item row reports that row's bound position to the CategoryClickListener given
 * at construction.
 */
package com.pribezo.fridge.recipes.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.ViewIds;
import com.pribezo.fridge.recipes.custom.ItemViewHolder;
import com.pribezo.fridge.recipes.model.ListCategory;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdapter extends Section {
    /**
     * Callback for item taps; it receives the same position the tapped row was bound with.
     */
    public interface CategoryClickListener {
        void onItemClick(int index);

    }

    private final ListCategory category;

    private final CategoryClickListener listener;

    public final CategoryClickListener getListener() {
        return listener;
    }

    /**
     * The Activity argument is neither stored nor used. The header layout is set on the builder,
     * so the section gets a header row as well as its items.
     */
    public CategoryAdapter(Activity mActivity, ListCategory category,
                        CategoryClickListener listener) {
        super(new SectionParameters.Builder(R.layout.row_category_item)
                .headerResourceId(R.layout.row_category_header).build());
        this.category = category;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Header binding accepts a null holder, a missing tv_header view or a null category; in
        // the last case setText(null) leaves the header empty.
        if (holder != null && holder.itemView != null) {
            TextView tv_header = holder.itemView.findViewById(ViewIds.tv_header);
            if(tv_header != null) {
                tv_header.setText(category != null ? category.getContentTitle() : null);
            }
        }
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder,
                                                    final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        {
            TextView tv_item = holder.itemView.findViewById(ViewIds.tv_item);
            Intrinsics.checkExpressionValueIsNotNull(tv_item, "holder.itemView.tv_item");
            // position indexes getList() directly, so it must stay below getContentItemsTotal(). A null entry gets
            // empty text.
            tv_item.setText(category != null && category.getList() != null
                    && category.getList().get(position) != null ?
                    category.getList().get(position).getContentTitle() : null);
        }
        if (holder.itemView != null) {
            // The listener is read through getListener() when the tap happens and is skipped if
            // null, so a null listener only makes taps do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position);
                    }
                }
            });
        }
    }


    @Override
    public int getContentItemsTotal() {
        // With no category or no list the section reports zero items, so no item rows are bound.
        if (category == null || category.getList() == null) {
            return 0;
        }
        return category != null && category.getList() != null ?
                category.getList().size() : 0;
    }

}
