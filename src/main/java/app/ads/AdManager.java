/*
 * Wraps one Google Mobile Ads interstitial. The constructor creates it, sets the ad unit, starts
 * the load and attaches the listener, so callers only keep the object and poll isLoaded. isLoaded
 * reports false until the asynchronous load has succeeded.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an AdMob interstitial for an ad unit and holds it.
 */
public class AdManager {
    public InterstitialAd interstitial;

    public AdManager(Context context, String adUnitId, AdListener listener) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(listener);
    }

    public boolean isLoaded() {
        return interstitial.isLoaded();
    }
}
