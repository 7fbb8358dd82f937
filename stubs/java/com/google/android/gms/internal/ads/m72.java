// Stand-in for the Google Mobile Ads SDK's ad view manager (obfuscated name): holds listener, size and unit id.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.e_2;

public class m72 {
    private b_2 listener;
    private e_2 size;
    private String adUnitId;

    public void m(b_2 listener) {
        this.listener = listener;
    }

    public void n(e_2 size) {
        this.size = size;
    }

    public void o(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public b_2 b() {
        return listener;
    }

    public e_2 c() {
        return size;
    }

    public String e() {
        return adUnitId;
    }
}
