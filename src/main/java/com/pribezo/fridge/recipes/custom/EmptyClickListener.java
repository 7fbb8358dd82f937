/*
 * Click listener that does nothing, set on a view to take its taps.
 */
package com.pribezo.fridge.recipes.custom;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }

    EmptyClickListener() {
    }
}
