// Stand-in for the Google Mobile Ads SDK's AdListener: overridable no-ops; a failed load arrives as onAdFailedToLoad.
package com.google.android.gms.ads;

public class AdListener extends b_2 {
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void g(int errorCode) {
        onAdFailedToLoad(errorCode);
    }

    public void i() {
    }

    public void j() {
    }
}
