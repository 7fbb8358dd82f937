/*
 * Small helpers used across the app: splitting on dots, checking for an active network, filling a
 * native ad view, adding list dividers and debug logging.
 */
package com.pribezo.fridge.recipes.ads

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

object AppUtils {
    // A literal ".", not a regex: "a.b.c" gives [a, b, c]
    fun splitByDot(text: String): List<String> = text.split(".")

    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo can be null with no network; the == true comparison turns that null
        // into false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun populateNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as? TextView)?.text = nativeAd.headline
        // setNativeAd is called after the headline text is filled in.
        adView.setNativeAd(nativeAd)
    }

    fun addDivider(recyclerView: RecyclerView, context: Context, orientation: Int) {
        recyclerView.addItemDecoration(DividerItemDecoration(context, orientation))
    }

    fun logMessage(message: String) {
        // Every message is logged at debug level under the tag "AppUtils".
        Log.d("AppUtils", message)
    }

    object Logger {
        /**
         * Forwards to AppUtils.logMessage, so both paths log under the same tag.
         */
        fun logMessage(message: String) {
            AppUtils.logMessage(message)
        }
    }
}
