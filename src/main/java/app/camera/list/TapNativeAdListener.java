/*
 * Relays Facebook native ad load completion to TapToStartActivity, which then populates its ad
 * views. The other callbacks are empty.
 */
package app.camera.list;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.hd.mirror.hdcamera.Tap.TapToStartActivity;

public class TapNativeAdListener implements NativeAdListener {

    public final TapToStartActivity activity;

    public TapNativeAdListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad object currently stored in fbNativeAd is populated, so a late callback from
        // an earlier request is ignored.
        if (activity.fbNativeAd != null && activity.fbNativeAd == ad) {
            activity.populateFacebookNativeAd(activity.fbNativeAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
