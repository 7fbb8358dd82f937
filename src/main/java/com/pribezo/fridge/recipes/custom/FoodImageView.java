/*
 * Image view whose height follows its width at 281:500, ignoring the height spec; a 1000 px width
 * gives 562 px height.
 */
package com.pribezo.fridge.recipes.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class FoodImageView extends AppCompatImageView {
    public FoodImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        setMeasuredDimension(size, (int) ((((float) size) * 281.0f) / ((float) 500)));
    }
}
