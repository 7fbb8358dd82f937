/*
 * Full-area loading overlay that inflates its own layout, shows an animated asset image through
 * Glide and a progress bar tinted with the primary color, and takes clicks so content beneath
 * cannot be tapped. Child views are looked up once and kept in a map keyed by view id.
 */
package com.pribezo.fridge.recipes.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.ViewIds;

import java.util.HashMap;

public final class LoadingDialog extends RelativeLayout {
    private HashMap viewCache;

    public LoadingDialog(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingDialog(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(R.layout.loading_dialog, this, true);
        Glide.with(context).load("file:///android_asset/images/ic_loading.gif").into((ImageView) getCachedView(ViewIds.ivLoading));
        // API 23 added the theme-aware getColor overload; older releases use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= 23) {
            ProgressBar progressBar = (ProgressBar) getCachedView(ViewIds.mProgressBar);
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary, context.getTheme()), PorterDuff.Mode.SRC_IN);
        } else {
            ProgressBar progressBar2 = (ProgressBar) getCachedView(ViewIds.mProgressBar);
            progressBar2.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
        ((RelativeLayout) getCachedView(ViewIds.rlLoading)).setOnClickListener(new EmptyClickListener());
    }

    /**
     * The map is created lazily; an id whose lookup returned null is searched again on the next
     * call, since a null entry reads as a miss.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
