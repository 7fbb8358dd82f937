// Stand-in for the Google Mobile Ads SDK's logger: writes a warning to logcat.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class AdLogger {
    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
