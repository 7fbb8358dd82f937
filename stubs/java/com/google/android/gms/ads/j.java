// Stand-in for the Google Mobile Ads SDK's initializer (obfuscated name): does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    public static void a(Context context, String appId) {
    }
}
