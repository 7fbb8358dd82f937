// Stand-in for the Google Mobile Ads SDK's logger (obfuscated name): writes a warning to logcat.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zl {
    public static void c(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
