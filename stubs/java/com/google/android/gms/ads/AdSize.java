// Stand-in for the Google Mobile Ads SDK's AdSize: only the banner size the app uses.
package com.google.android.gms.ads;

public class AdSize extends e_2 {
    public static final AdSize e = new AdSize(320, 50);

    public AdSize(int width, int height) {
        super(width, height);
    }
}
