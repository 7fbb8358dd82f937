// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: none is ever delivered; the headline stays unset.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private String headline;

    public String getHeadline() {
        return headline;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
