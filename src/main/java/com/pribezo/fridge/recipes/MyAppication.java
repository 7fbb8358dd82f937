/*
 * Sets up the app at startup and manages one interstitial ad. onCreate creates the database helper
 * and builds two API base addresses from strings returned by the native library. initAds creates
 * the interstitial once, attaches its listener and starts the first load. showAd counts requests
 * and, through shouldShowAd, shows the ad or asks for another load. Counters and timestamps live
 * in AppPrefs, while adCloseListener and pendingReload are shared between showAd and the ad
 * listener.
 */
package com.pribezo.fridge.recipes;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pribezo.fridge.recipes.ads.AppPrefs;
import com.pribezo.fridge.recipes.ads.AppUtils;
import com.pribezo.fridge.recipes.ads.IntentKeys;
import com.pribezo.fridge.recipes.db.RecipeDbHelper;
import com.pribezo.fridge.recipes.api.ApiClient;
import com.pribezo.fridge.recipes.model.AdsModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;

public final class MyAppication extends Application {
    /**
     * Assigned at the start of onCreate, so getSharedInstance returns null before the application
     * is created.
     */
    private static MyAppication instance;
    public static final Companion Companion = new Companion(null);
    private boolean adFlag;
    /**
     * Replaced on each showAd call that shows an ad and read later in onAdClosed, so only the most
     * recent caller is notified when the ad closes.
     */
    private AdCloseListener adCloseListener;
    private AdsModel adsModel;
    private RecipeDbHelper appHelper;
    private boolean adsEnabled;
    private InterstitialAd interstitialAd;
    /**
     * Allows at most one automatic reload after a load failure; showAd clears it each time an ad
     * is shown.
     */
    private boolean pendingReload;
    /**
     * The getter returns this list itself, so callers share it and see each other's changes.
     */
    private final ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private int adInterval = 5;

    /**
     * showAd calls onAdDismissed right after show() returns, and onAdClosed later calls
     * onAdNotShown, so one listener can receive both callbacks for a single ad.
     */
    public interface AdCloseListener {
        void onAdDismissed();

        void onAdNotShown();
    }

    /**
     * This and the other native methods are resolved from the library loaded in the static block
     * below.
     */
    public final native String apdung();

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    public final native String duoi();

    public final native String endlin();

    public final native String footerID();

    public final native String fullID();

    public final void refreshAds() {
    }

    public final native String ghhdfgd();

    public final AdsModel getAdsModel() {
        return this.adsModel;
    }

    public final RecipeDbHelper getAppHelper() {
        return this.appHelper;
    }

    public final native String iphone();

    public final boolean isAdsEnabled() {
        return this.adsEnabled;
    }

    public final ArrayList<UnifiedNativeAd> getNativeAds() {
        return this.nativeAds;
    }

    public final int getAdInterval() {
        return this.adInterval;
    }

    public final boolean isAdFlagSet() {
        return this.adFlag;
    }

    public final void initAds(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // When ads are disabled this does nothing, and no interstitial is ever created.
        if (this.adsEnabled) {
            AppPrefs appPrefs = AppPrefs.INSTANCE;
            // Seeds the last-show time on first use. With 0 stored, elapsed would be the current
            // epoch millis and would pass the 150000 ms check at once; with now stored, no ad can
            // show during the first 150 s.
            if (appPrefs.getLong2(this, appPrefs.getTimeShowFull()) == 0) {
                appPrefs.putLong2(this, appPrefs.getTimeShowFull(), System.currentTimeMillis());
            }
            // Only the first call creates and configures the ad, so later calls are no-ops.
            if (this.interstitialAd == null) {
                InterstitialAd interstitialAd = new InterstitialAd(context);
                this.interstitialAd = interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setAdUnitId(fullID());
                }
                InterstitialAd ad = this.interstitialAd;
                if (ad != null) {
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (MyAppication.this.adCloseListener != null) {
                                AdCloseListener adCloseListener = MyAppication.this.adCloseListener;
                                if (adCloseListener != null) {
                                    adCloseListener.onAdNotShown();
                                }
                            }
                            MyAppication.this.loadInterstitial();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Retry loading only once after a failure
                            if (!MyAppication.this.pendingReload) {
                                MyAppication.this.pendingReload = true;
                                MyAppication.this.loadInterstitial();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Each click increments the stored click count and records the click
                            // time, taken from Calendar, in milliseconds.
                            AppPrefs appPrefs2 = AppPrefs.INSTANCE;
                            int i = appPrefs2.getInt2(MyAppication.this, appPrefs2.getCountClick());
                            appPrefs2.putInt2(MyAppication.this, appPrefs2.getCountClick(), i + 1);
                            MyAppication myAppication = MyAppication.this;
                            String timeClick = appPrefs2.getTimeClick();
                            Calendar calendar = Calendar.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
                            appPrefs2.putLong2(myAppication, timeClick, calendar.getTimeInMillis());
                            MyAppication.this.refreshAds();
                        }
                    });
                }
                // Starts the first load. loadInterstitial's guards stop duplicate requests if the
                // ad is already loading or loaded.
                loadInterstitial();
            }
        }
    }

    public final native String nativeID();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        this.appHelper = new RecipeDbHelper(applicationContext);
        ApiClient apiClient = ApiClient.INSTANCE;
        // Assemble the two base addresses from parts provided by the native library
        apiClient.setResponse(start() + IntentKeys.INSTANCE.getPathSeparator() + IntentKeys.INSTANCE.getPathSeparator() + apdung() + '.' + apiClient.buildUrlFromPartsB(AppUtils.INSTANCE.splitByDot(ghhdfgd())) + '.' + duoi() + IntentKeys.INSTANCE.getPathSeparator());
        apiClient.setPlaceholder(start() + IntentKeys.INSTANCE.getPathSeparator() + IntentKeys.INSTANCE.getPathSeparator() + apdung() + '.' + apiClient.buildUrlFromPartsA(AppUtils.INSTANCE.splitByDot(sdfsdfsdg())) + '.' + endlin() + IntentKeys.INSTANCE.getPathSeparator());
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        // The saved source is written only when missing or empty, so a value stored earlier
        // survives restarts.
        CharSequence source = appPrefs.getString2(this, appPrefs.getAbiNguon());
        if (source == null || source.length() == 0) {
            appPrefs.putString2(this, appPrefs.getAbiNguon(), apiClient.getResponse());
        }
        refreshAds();
        if (this.adsEnabled) {
            // The Mobile Ads SDK is initialized only when ads are enabled, with the app unit id
            // from resources.
            MobileAds.initialize(this, getString(R.string.app_unit_id));
        }
    }

    public final void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    public final void setAdInterval(int adInterval) {
        this.adInterval = adInterval;
    }

    public final native String quangcao();

    public final void setAdFlag(boolean adFlag) {
        this.adFlag = adFlag;
    }

    public final void showAd(AdCloseListener adCloseListener) {
        Intrinsics.checkParameterIsNotNull(adCloseListener, "adCloseListener");
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        // The counter is incremented before the check. After a show resets it to 0, the third
        // later call reaches 3 and can pass the count condition, if the ad is loaded and 150 s
        // have passed.
        int i = appPrefs.getInt2(this, appPrefs.getCountAds());
        appPrefs.putInt2(this, appPrefs.getCountAds(), i + 1);
        refreshAds();
        if (shouldShowAd()) {
            // Showing an ad re-arms the single retry allowed in onAdFailedToLoad.
            this.pendingReload = false;
            this.adCloseListener = adCloseListener;
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                ad.show();
            }
            adCloseListener.onAdDismissed();
            // Resetting the counter and the timestamp restarts both the three-request gate and the
            // 150 s gate.
            appPrefs.putInt2(this, appPrefs.getCountAds(), 0);
            appPrefs.putLong2(this, appPrefs.getTimeShowFull(), System.currentTimeMillis());
            return;
        }
        // When nothing is shown, a load is requested so an ad may be ready for the next call.
        loadInterstitial();
        adCloseListener.onAdNotShown();
    }

    // An ad is shown when online, loaded, after at least 3 requests and 150 seconds since the last one
    private final boolean shouldShowAd() {
        long currentTimeMillis = System.currentTimeMillis();
        AppPrefs appPrefs = AppPrefs.INSTANCE;
        // Measured against the time stored by initAds or by the last successful show.
        long elapsed = currentTimeMillis - appPrefs.getLong2(this, appPrefs.getTimeShowFull());
        if (!AppUtils.INSTANCE.isNetworkConnected(this)) {
            return false;
        }
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            return false;
        }
        Boolean loaded = ad != null ? Boolean.valueOf(ad.isLoaded()) : null;
        if (loaded != null) {
            // All four conditions must hold: loaded, at least 3 counted requests, at least 150000
            // ms elapsed, and ads enabled.
            return loaded.booleanValue() && appPrefs.getInt2(this, appPrefs.getCountAds()) >= 3 && elapsed >= 150000 && this.adsEnabled;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    // Requests a new interstitial unless one is already loading or loaded
    private final void loadInterstitial() {
        // Returns without a request when there is no ad, or when it is already loading or loaded.
        // This guards the calls from initAds, showAd, onAdClosed and the failure retry.
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            if (ad != null) {
                Boolean loading = ad != null ? Boolean.valueOf(ad.isLoading()) : null;
                if (loading == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (loading.booleanValue()) {
                    return;
                }
            }
            InterstitialAd currentAd = this.interstitialAd;
            if (currentAd != null) {
                Boolean loaded = currentAd != null ? Boolean.valueOf(currentAd.isLoaded()) : null;
                if (loaded == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (loaded.booleanValue()) {
                    return;
                }
            }
            // A default request with no extra targeting.
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd requestedAd = this.interstitialAd;
            if (requestedAd != null) {
                requestedAd.loadAd(adRequest);
            }
        }
    }

    public final native String sdfsdfsdg();

    public final native String start();

    public final native String ungdung();

    /**
     * Holds the synchronized accessor for the shared instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Synchronized on the Companion object, and returns whatever onCreate last assigned, which
         * may be null.
         */
        public final synchronized MyAppication getSharedInstance() {
            return MyAppication.instance;
        }
    }

    /**
     * Static shortcut so Java callers can reach the instance without going through the Companion
     * field.
     */
    public static MyAppication getSharedInstance() {
        return Companion.getSharedInstance();
    }

    static {
        // Runs when the class is initialized, before any native method on this class can be
        // called.
        System.loadLibrary("adadss");
    }
}
