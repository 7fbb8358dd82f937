/*
 * Image view kept square by measuring with the width spec for both dimensions.
 */
package com.pribezo.fridge.recipes.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // With an exact 300 px width spec, the height spec is also exactly 300 px.
        super.onMeasure(i, i);
    }
}
