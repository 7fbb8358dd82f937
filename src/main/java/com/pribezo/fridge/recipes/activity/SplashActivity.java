/*
 * Splash screen that seeds launch preferences, optionally takes ad settings from the launching
 * intent, preloads a batch of native ads into the application-wide list, then opens MainActivity
 * and closes itself. The ad flag decided in onCreate drives loadInterstitial: when false the main
 * screen opens at once while the ad load still runs, and when true it opens only after the load
 * ends or fails. Every path to the main screen goes through openMainActivity.
 */
package com.pribezo.fridge.recipes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pribezo.fridge.recipes.BaseActivity;
import com.pribezo.fridge.recipes.MyAppication;
import com.pribezo.fridge.recipes.R;
import com.pribezo.fridge.recipes.ads.AppPrefs;
import com.pribezo.fridge.recipes.ads.IntentKeys;

import java.util.ArrayList;

public final class SplashActivity extends BaseActivity {

    /**
     * Gate used by the ad callbacks: it opens the main screen only when the ads were to be waited
     * for, since with false the screen was already opened at the start of loadInterstitial.
     */
    private final void proceedIfEnabled(final boolean z) {
        if (z) {
            openMainActivity();
        }
    }

    /**
     * Static bridge so the anonymous ad callbacks can reach the private gate with the flag they
     * captured.
     */
    public static final void proceedFromAd(SplashActivity splashActivity, boolean flag) {
        splashActivity.proceedIfEnabled(flag);
    }

    private final void loadInterstitial(final boolean z) {
        if (!z) {
            openMainActivity();
        }
        MyAppication.Companion companion = MyAppication.Companion;
        MyAppication sharedInstance = companion.getSharedInstance();
        // All five native ads are already cached, no need to load again
        if ((sharedInstance != null ? sharedInstance.getNativeAds() : null) != null) {
            MyAppication sharedInstance2 = companion.getSharedInstance();
            if (sharedInstance2 != null) {
                ArrayList<UnifiedNativeAd> nativeAds = sharedInstance2.getNativeAds();
                // The cache is reused only when it holds exactly five ads, the count requested
                // below; any other size, empty included, starts a fresh load.
                if (nativeAds != null && nativeAds.size() == 5) {
                    proceedIfEnabled(z);
                    return;
                }
            }
        }
        MyAppication sharedInstance3 = companion.getSharedInstance();
        AdLoader.Builder builder = new AdLoader.Builder(this, sharedInstance3 != null ? sharedInstance3.nativeID() : null);
        // Holds the loader so the load callback can ask whether more ads are pending
        final AdLoader[] adLoaderRef = new AdLoader[1];
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Boolean isLoading;
                MyAppication application = MyAppication.Companion.getSharedInstance();
                if (application != null) {
                    ArrayList<UnifiedNativeAd> nativeAds = application.getNativeAds();
                    if (nativeAds != null) {
                        nativeAds.add(unifiedNativeAd);
                    }
                }
                AdLoader adLoader = adLoaderRef[0];
                if (adLoader != null) {
                    isLoading = adLoader.isLoading();
                } else {
                    isLoading = null;
                }
                // The loader reports loading while more ads of the batch are still due, so only
                // the last ad's callback moves on.
                if (isLoading == null) {
                    throw new NullPointerException();
                } else if (!isLoading.booleanValue()) {
                    SplashActivity.proceedFromAd(SplashActivity.this, z);
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load also moves on, so the splash does not wait on ads that will not
                // arrive.
                SplashActivity.proceedFromAd(SplashActivity.this, z);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        AdLoader adLoader = builder.build();
        // Stored before loadAds, so the reference is set by the time any load callback reads it.
        adLoaderRef[0] = adLoader;
        if (adLoader != null) {
            // Requests up to five ads in one batch, matching the cache size checked above.
            adLoader.loadAds(new AdRequest.Builder().build(), 5);
        }
    }

    /**
     * The Handler uses the calling thread's looper, here the main thread; after 1500 ms it starts
     * MainActivity and finishes the splash so Back does not return to it.
     */
    public final void openMainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 1500L);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Bundle extras;
        Object obj;
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        IntentKeys intentKeys = IntentKeys.INSTANCE;
        // The first-open key becomes 1 only while it is still 0, so later launches leave it as is.
        if (appPrefs.getInt2(this, intentKeys.getFirstOpenAppKey()) == 0) {
            appPrefs.putInt2(this, intentKeys.getFirstOpenAppKey(), 1);
        }
        // The rate-check counter is seeded with 7 only when it is 0; a stored nonzero value is
        // kept.
        if (appPrefs.getInt2(this, appPrefs.getCountCheckRate()) == 0) {
            appPrefs.putInt2(this, appPrefs.getCountCheckRate(), 7);
        }
        // The ad counter restarts at 0 on every launch.
        appPrefs.putInt2(this, appPrefs.getCountAds(), 0);
        Intent intent = getIntent();
        if (intent == null || (extras = intent.getExtras()) == null) {
            obj = null;
        } else {
            obj = extras.get("tudong");
        }
        // When the intent carries a tudong extra, its boolean becomes the application's ad flag
        // and the int under timeTuDong its ad interval; Bundle getters give false and 0 for
        // missing keys.
        if (obj != null) {
            MyAppication.Companion companion = MyAppication.Companion;
            MyAppication sharedInstance = companion.getSharedInstance();
            if (sharedInstance != null) {
                Intent intent2 = getIntent();
                Bundle extras2 = intent2 != null ? intent2.getExtras() : null;
                Boolean bool = null;
                if (extras2 != null) {
                    bool = Boolean.valueOf(extras2.getBoolean("tudong"));
                }
                if (bool != null) {
                    sharedInstance.setAdFlag(bool);
                } else {
                    throw new NullPointerException();
                }
            }
            MyAppication sharedInstance2 = companion.getSharedInstance();
            if (sharedInstance2 != null) {
                Intent intent3 = getIntent();
                Bundle extras3 = intent3 != null ? intent3.getExtras() : null;
                Integer valueOf = extras3 != null ? Integer.valueOf(extras3.getInt("timeTuDong")) : null;
                if (valueOf != null) {
                    sharedInstance2.setAdInterval(valueOf);
                } else {
                    throw new NullPointerException();
                }
            }
        }
        MyAppication sharedInstance3 = MyAppication.Companion.getSharedInstance();
        Boolean isAdFlagSet = sharedInstance3 != null ? sharedInstance3.isAdFlagSet() : null;
        if (isAdFlagSet != null) {
            loadInterstitial(isAdFlagSet.booleanValue());
        } else {
            throw new NullPointerException();
        }
    }

}
