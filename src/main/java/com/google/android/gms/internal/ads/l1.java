package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.MediaView;

import java.util.WeakHashMap;

public final class l1 implements com.google.android.gms.ads.formats.h {
    /**
     * One wrapper per binder. Every access goes through the lock in a().
     */
    private static WeakHashMap<IBinder, l1> b_4 = new WeakHashMap<>();
    private final g1 a;

    // Returns the cached wrapper for the given binder, creating it on first use
    public static l1 a(g1 ad) {
        // Holding the map's lock makes lookup and insert one step, so two threads asking for the
        // same binder get the same wrapper.
        synchronized (b_4) {
            l1 cached = b_4.get(ad.asBinder());
            if (cached != null) {
                return cached;
            }
            l1 created = new l1(ad);
            b_4.put(ad.asBinder(), created);
            return created;
        }
    }

    private l1(g1 ad) {
        Context context;
        new com.google.android.gms.ads.m();
        this.a = ad;
        try {
            // If the context cannot be fetched, no MediaView is attached, but construction still
            // succeeds.
            context = (Context) b.b.b.a.b.b_2.z1(this.a.B5());
        } catch (NullPointerException | RemoteException e) {
            zl.c("", e);
            context = null;
        }
        if (context != null) {
            MediaView mediaView = new MediaView(context);
            try {
                this.a.y4(b.b.b.a.b.b_2.c2(mediaView));
            } catch (RemoteException e) {
                zl.c("", e);
            }
        }
    }

    public final g1 b() {
        return this.a;
    }

    @Override
    public final String n0() {
        try {
            return this.a.n0();
        } catch (RemoteException e) {
            zl.c("", e);
            // A remote failure is logged and yields null instead of propagating.
            return null;
        }
    }
}
