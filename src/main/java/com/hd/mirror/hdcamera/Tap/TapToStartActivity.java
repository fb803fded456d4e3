/*
 * Start screen that lists the local apps and loads a Facebook native ad. When an ad config exists,
 * it also loads an AdMob interstitial. The tap-to-start button opens the Mirror activity directly.
 * populateFacebookNativeAd fills the nativeAd slot, and openPlayStoreWith forwards to
 * AdViewExitActivity.openPlayStore.
 */
package com.hd.mirror.hdcamera.Tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.hd.mirror.hdcamera.Mirror;
import com.hd.mirror.hdcamera.R;

import app.ads.AdManager;
import app.camera.list.LocalAdsAdapter;
import app.camera.list.TapItemClickListener;
import app.camera.list.TapNativeAdListener;
import app.camera.list.TapStartAdListener;

public class TapToStartActivity extends AppCompatActivity {
    public NativeAd fbNativeAd;
    public AdManager adMobInterstitialLoader;
    public LinearLayout showingAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_start);
        showingAdLayout = findViewById(R.id.showingAd);
        LocalAdsAdapter.attach((RecyclerView) findViewById(R.id.appsList), new TapItemClickListener(this));
        fbNativeAd = MyApplication.loadNativeAd(this, new TapNativeAdListener(this));
        // Guarded like loadNativeAd: with no config, adMobInterstitialLoader stays null, so code
        // that uses it must check for null.
        if (!Splash_Screen.adConfigs.isEmpty()) {
            // Uses the admobInter id of the first config only.
            adMobInterstitialLoader = new AdManager(this, Splash_Screen.adConfigs.get(0).admobInter, new TapStartAdListener(this));
        }
        findViewById(R.id.tapToStartBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap pushes a new Mirror activity, and this screen stays on the back stack
                // beneath it.
                startActivity(new Intent(TapToStartActivity.this, Mirror.class));
            }
        });
    }

    public void populateFacebookNativeAd(NativeAd nativeAd) {
        MyApplication.showNativeAd(findViewById(R.id.nativeAd), nativeAd);
    }

    public static void openPlayStoreWith(Activity activity, String packageName, String appName) {
        // Delegates unchanged, so both screens open the store in the same way.
        AdViewExitActivity.openPlayStore(activity, packageName, appName);
    }
}
