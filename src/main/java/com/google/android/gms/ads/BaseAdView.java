/*
 * Centers a single ad view inside itself and keeps the ad's listener, size and unit id in an
 * AdViewManager that the public setters and getters forward to. Only the child at index 0 is
 * measured and laid out. When that child is missing or gone, onMeasure reads the ad size back from
 * the manager, so the value passed to setAdSize decides how big an empty ad view is. onLayout then
 * places the child using the size onMeasure gave it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.AdLogger;
import com.google.android.gms.internal.ads.AdViewManager;

public final class BaseAdView extends ViewGroup {
    /**
     * Holds the listener, size and unit id for this view. onMeasure reads the size from here on
     * every pass, so a size set later changes the next measurement.
     */
    private final AdViewManager manager = new AdViewManager();

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first child counts; any further children are neither measured nor positioned.
        View childAt = getChildAt(0);
        // A gone child takes no space, so it is not positioned at all.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            return;
        }
        // These are the sizes from the last measureChild call in onMeasure, so layout relies on
        // measure having run first, as the framework does.
        int measuredWidth = childAt.getMeasuredWidth();
        int measuredHeight = childAt.getMeasuredHeight();
        // Center the single child inside this view
        int childLeft = ((right - left) - measuredWidth) / 2;
        int childTop = ((bottom - top) - measuredHeight) / 2;
        // Example: a 320-pixel-wide view with a 300-pixel child gives childLeft 10. A child larger
        // than the view gets a negative offset and overflows both edges equally.
        childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight;
        int measuredWidth;
        View childAt = getChildAt(0);
        // With no visible child, the size comes from the ad size in pixels for this context, or 0
        // by 0 when no size can be read.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            AdSize adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdLogger.warn("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                measuredWidth = adSize.getWidthInPixels(context);
                measuredHeight = adSize.getHeightInPixels(context);
            } else {
                measuredHeight = 0;
                measuredWidth = 0;
            }
        } else {
            // measureChild hands the child this view's specs less its padding, so the child may
            // not fill the whole spec.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            measuredWidth = childAt.getMeasuredWidth();
            measuredHeight = childAt.getMeasuredHeight();
        }
        // The size is raised to at least the suggested minimum, then resolveSize applies the
        // parent's spec: EXACTLY overrides it and AT_MOST caps it.
        setMeasuredDimension(View.resolveSize(Math.max(measuredWidth, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(measuredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.manager.setAdListener(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        this.manager.setAdSize(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        this.manager.setAdUnitId(adUnitId);
    }

    public final AdListener getAdListener() {
        return this.manager.getAdListener();
    }

    public final AdSize getAdSize() {
        return this.manager.getAdSize();
    }

    public final String getAdUnitId() {
        return this.manager.getAdUnitId();
    }

    protected BaseAdView() {
        super(null);
    }
}
