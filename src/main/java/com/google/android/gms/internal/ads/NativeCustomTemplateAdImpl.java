/*
 * Wraps a remote native custom template ad so that each remote binder has exactly one wrapper. The
 * static get() is the only way to make one, because the constructor is private. On creation the
 * wrapper asks the remote for its context and, if one comes back, gives the remote a new MediaView
 * built on it. Remote calls that fail are logged and turned into a missing view or a null result,
 * never thrown to the caller.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.WeakHashMap;

public final class NativeCustomTemplateAdImpl implements com.google.android.gms.ads.formats.NativeCustomTemplateAd {
    /**
     * One wrapper per binder. Every access goes through the lock in get().
     */
    private static WeakHashMap<IBinder, NativeCustomTemplateAdImpl> wrappers = new WeakHashMap<>();
    /**
     * Every ad call is forwarded to this remote object; the wrapper keeps no copy of the ad's
     * data.
     */
    private final INativeCustomTemplateAd delegate;

    // Returns the cached wrapper for the given binder, creating it on first use
    public static NativeCustomTemplateAdImpl get(INativeCustomTemplateAd ad) {
        // Holding the map's lock makes lookup and insert one step, so two threads asking for the
        // same binder get the same wrapper.
        synchronized (wrappers) {
            // The key is asBinder(), not the interface object, so two proxies for the same binder
            // share one wrapper.
            NativeCustomTemplateAdImpl cached = wrappers.get(ad.asBinder());
            if (cached != null) {
                return cached;
            }
            NativeCustomTemplateAdImpl created = new NativeCustomTemplateAdImpl(ad);
            wrappers.put(ad.asBinder(), created);
            return created;
        }
    }

    /**
     * Private so that get() is the only creator, which is what keeps the one-wrapper-per-binder
     * rule.
     */
    private NativeCustomTemplateAdImpl(INativeCustomTemplateAd ad) {
        Context context;
        new com.google.android.gms.ads.VideoController();
        this.delegate = ad;
        try {
            // If the context cannot be fetched, no MediaView is attached, but construction still
            // succeeds.
            context = (Context) ObjectWrapper.unwrap(this.delegate.getContextWrapper());
        } catch (NullPointerException | RemoteException e) {
            AdLogger.warn("", e);
            context = null;
        }
        // With no context, the remote is never handed a MediaView.
        if (context != null) {
            MediaView mediaView = new MediaView(context);
            try {
                // A failure here leaves the ad without a media view, but the wrapper is still
                // returned and cached by get().
                this.delegate.setMediaView(ObjectWrapper.wrap(mediaView));
            } catch (RemoteException e) {
                AdLogger.warn("", e);
            }
        }
    }

    /**
     * Hands out the raw remote object, for callers that must talk to it directly.
     */
    public final INativeCustomTemplateAd getDelegate() {
        return this.delegate;
    }

    @Override
    public final String getCustomTemplateId() {
        try {
            return this.delegate.getCustomTemplateId();
        } catch (RemoteException e) {
            AdLogger.warn("", e);
            // A remote failure is logged and yields null instead of propagating.
            return null;
        }
    }
}
