// Stand-in for the Google Mobile Ads SDK's AdView (banner): an empty view; nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Reports failure (code 3) to the listener set by the time the main looper runs it. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
