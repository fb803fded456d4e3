// Stand-in for Facebook Audience Network (ad service): loading, shared by its ads. The answer comes
// later on the main looper (the app sets its listener after loadAd): an empty placement id fails, any other loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class PlacementAd implements Ad {
    final String placementId;
    AdListener listener;
    boolean loaded;

    PlacementAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = placementId != null && !placementId.isEmpty();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(PlacementAd.this);
                } else {
                    listener.onError(PlacementAd.this, new AdError("No fill"));
                }
            }
        });
    }
}
