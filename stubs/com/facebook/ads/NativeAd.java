// Stand-in for Facebook Audience Network (ad service): a native ad whose text is what it was given, its placement id.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends PlacementAd {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the placement id, where Audience Network returns the loaded ad's body text.
     */
    public String getAdBodyText() {
        return placementId;
    }
}
