// Stand-in for the Google Mobile Ads SDK's video controller (obfuscated name): holds nothing.
package com.google.android.gms.ads;

public class m {
}
