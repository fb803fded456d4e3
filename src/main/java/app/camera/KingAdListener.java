/*
 * Listens for Facebook native ad events for KingActivity. When a load finishes, it hands the
 * activity's top ad back to be bound. Errors, clicks, impressions and media downloads are ignored.
 */
package app.camera;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.hd.mirror.hdcamera.KingActivity;

public class KingAdListener implements NativeAdListener {

    public final KingActivity activity;

    public KingAdListener(KingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check binds only the ad object the activity currently holds as its top ad.
        // A callback for any other ad object, or one that arrives while that field is null, does
        // nothing.
        if (activity.fbNativeAdTop != null && activity.fbNativeAdTop == ad) {
          activity.bindFacebookNativeAd(activity.fbNativeAdTop);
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
