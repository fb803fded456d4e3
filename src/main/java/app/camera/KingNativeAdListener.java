/*
 * Does the same as the top-ad listener, but for KingActivity's bottom native ad. A finished load
 * is passed to bindFacebookNativeAdSecond, and the other ad events are left empty.
 */
package app.camera;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.hd.mirror.hdcamera.KingActivity;

public class KingNativeAdListener implements NativeAdListener {

    public final KingActivity activity;

    public KingNativeAdListener(KingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Reference equality skips callbacks whose ad is no longer the activity's bottom ad,
        // including when that field is null.
        if (activity.fbNativeAdBottom != null && activity.fbNativeAdBottom == ad) {
            activity.bindFacebookNativeAdSecond(activity.fbNativeAdBottom);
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
