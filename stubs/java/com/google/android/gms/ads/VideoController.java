// Stand-in for the Google Mobile Ads SDK's VideoController: holds nothing.
package com.google.android.gms.ads;

public class VideoController {
}
