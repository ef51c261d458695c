package app.ads;

import android.os.RemoteException;

import br.com.seldemex.android.apps.arithmiumcalc.activities.BaseActivity;

import com.google.android.gms.internal.ads.uj;

import advert.LoadError;

import fullscreen.FullScreenAd;
import fullscreen.FullScreenLoadCallback;

import remote.RemoteCallback;
import remote.RemoteCallbackStub;

import logging.Logger;

public final class RewardedAdLoader extends FullScreenLoadCallback {
    public final BaseActivity activity;

    public RewardedAdLoader(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Object ad) {
        final FullScreenAd loadedAd = (FullScreenAd) ad;
        activity.interstitialAd = loadedAd;

        final InterstitialCallback callback = new InterstitialCallback(this);
        // Throws ClassCastException if the loaded ad is not a uj.
        final uj rewarded = (uj) loadedAd;
        try {
            final RemoteCallback remoteCallback = rewarded.c;
            if (remoteCallback != null) {
                remoteCallback.setContentCallback(new RemoteCallbackStub(callback));
            }
        } catch (RemoteException remoteException) {
            Logger.error("#007 Could not call remote method.", remoteException);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadError error) {
        activity.interstitialAd = null;
    }
}
