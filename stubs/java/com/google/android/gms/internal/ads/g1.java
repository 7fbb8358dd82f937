// Stand-in for the Google Mobile Ads SDK's custom template ad binder interface (obfuscated name).
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import b.b.b.a.b.IObjectWrapper;

public interface g1 extends IInterface {
    IObjectWrapper B5() throws RemoteException;

    void y4(IObjectWrapper wrapper) throws RemoteException;

    String n0() throws RemoteException;
}
