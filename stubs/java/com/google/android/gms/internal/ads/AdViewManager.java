// Stand-in for the Google Mobile Ads SDK's ad view manager: holds listener, size and unit id.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdViewManager {
    private AdListener listener;
    private AdSize size;
    private String adUnitId;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public AdSize getAdSize() {
        return size;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
