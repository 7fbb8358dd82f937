// Stand-in for the Google Mobile Ads SDK's ad size (obfuscated name): a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class e_2 {
    private final int width;
    private final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in pixels. */
    public int d(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    /** Height in pixels. */
    public int b(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
