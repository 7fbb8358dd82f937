/*
 * Scroll listener that turns RecyclerView scroll events into top, bottom and direction hooks;
 * onBottomReached is the only one subclasses can override, the rest are final no-ops.
 */
package com.pribezo.fridge.recipes.custom;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public void onBottomReached() {
    }

    public final void onScrollChanged(int i) {
    }

    public final void onScrolledDown(int i) {
    }

    public final void onScrolledUp(int i) {
    }

    public final void onTopReached() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Top is checked first, so a list too short to scroll reports only the top, never the
        // bottom.
        if (!recyclerView.canScrollVertically(-1)) {
            onTopReached();
        } else if (!recyclerView.canScrollVertically(1)) {
            onBottomReached();
        }
        if (i2 < 0) {
            onScrolledUp(i2);
        } else if (i2 > 0) {
            onScrolledDown(i2);
        }
        onScrollChanged(i2);
    }
}
