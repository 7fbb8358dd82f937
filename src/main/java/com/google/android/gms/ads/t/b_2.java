package com.google.android.gms.ads.t;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.internal.ads.m72;
import com.google.android.gms.internal.ads.zl;

public final class b_2 extends ViewGroup {
    private final m72 a = new m72();

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // Visibility 8 is View.GONE. A gone child takes no space, so it is not positioned at all.
        if (childAt == null || childAt.getVisibility() == 8) {
            return;
        }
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
        if (childAt == null || childAt.getVisibility() == 8) {
            e_2 adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                zl.c("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                measuredWidth = adSize.d(context);
                measuredHeight = adSize.b(context);
            } else {
                measuredHeight = 0;
                measuredWidth = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            measuredWidth = childAt.getMeasuredWidth();
            measuredHeight = childAt.getMeasuredHeight();
        }
        // The size is raised to at least the suggested minimum, then resolveSize applies the
        // parent's spec: EXACTLY overrides it and AT_MOST caps it.
        setMeasuredDimension(View.resolveSize(Math.max(measuredWidth, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(measuredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(com.google.android.gms.ads.b_2 adListener) {
        this.a.m(adListener);
    }

    public final void setAdSize(e_2 adSize) {
        this.a.n(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        this.a.o(adUnitId);
    }

    public final com.google.android.gms.ads.b_2 getAdListener() {
        return this.a.b();
    }

    public final e_2 getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    protected b_2() {
        super(null);
    }
}
