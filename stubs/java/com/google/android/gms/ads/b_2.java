// Stand-in for the Google Mobile Ads SDK's ad listener base (obfuscated name): overridable no-ops.
package com.google.android.gms.ads;

public class b_2 {
    public void f() {
    }

    /** Called with an error code when a load fails (always, here). */
    public void g(int errorCode) {
    }

    public void k() {
    }
}
