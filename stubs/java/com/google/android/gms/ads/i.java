// Stand-in for the Google Mobile Ads SDK's interstitial ad (obfuscated name): nothing ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    private b_2 listener;

    public i(Context context) {
    }

    /** setAdUnitId */
    public void g(String adUnitId) {
    }

    /** setAdListener */
    public void e(b_2 listener) {
        this.listener = listener;
    }

    /** show */
    public void j() {
    }

    /** isLoaded */
    public boolean b() {
        return false;
    }

    /** isLoading */
    public boolean c() {
        return false;
    }

    /** loadAd: reports failure (code 3) on the main looper. */
    public void d(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.g(3);
            }
        });
    }
}
