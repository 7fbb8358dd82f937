// Stand-in for the Google Mobile Ads SDK's NativeCustomTemplateAd.
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
    String getCustomTemplateId();
}
