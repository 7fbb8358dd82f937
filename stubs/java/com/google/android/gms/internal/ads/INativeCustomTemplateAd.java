// Stand-in for the Google Mobile Ads SDK's custom template ad binder interface.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface INativeCustomTemplateAd extends IInterface {
    /** The ad's context, wrapped. */
    IObjectWrapper getContextWrapper() throws RemoteException;

    void setMediaView(IObjectWrapper mediaView) throws RemoteException;

    String getCustomTemplateId() throws RemoteException;
}
