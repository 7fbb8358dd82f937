// Stand-in for the Google Mobile Ads SDK's custom template native ad (obfuscated name).
package com.google.android.gms.ads.formats;

public interface h {
    String n0();
}
