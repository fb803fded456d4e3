/*
 * Reacts to a Google Mobile Ads interstitial load on the tap-to-start screen. It shows an overlay
 * layout, and two seconds later hides it and shows the interstitial. The close, failure, leave-app
 * and open events do nothing.
 */
package app.camera.list;

import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.hd.mirror.hdcamera.Tap.TapToStartActivity;

public class TapStartAdListener extends AdListener {

    public final TapToStartActivity activity;

    public TapStartAdListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.showingAdLayout.setVisibility(View.VISIBLE);

        // A Handler built with no arguments uses the calling thread's Looper, so the delayed
        // runnable runs on the thread that delivered onAdLoaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.showingAdLayout.setVisibility(View.GONE);
                // The interstitial is shown only after the overlay has been visible for the full
                // 2000 ms delay.
                activity.adMobInterstitialLoader.interstitial.show();
            }
        }, 2000);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }
}
