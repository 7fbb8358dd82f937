// Stand-in for the Google Mobile Ads SDK's AdListener: overridable no-ops; a failed load arrives as onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    /** Called with an error code when a load fails (always, here). */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
