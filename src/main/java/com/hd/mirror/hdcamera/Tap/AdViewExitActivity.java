/*
 * Exit screen that lists the local apps and has one Facebook native ad slot. onCreate attaches the
 * list with an ExitItemClickListener and starts loading the ad. bindFbAdToActivity puts a loaded
 * ad into the nativeAd view, and pressing back finishes this activity.
 */
package com.hd.mirror.hdcamera.Tap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.hd.mirror.hdcamera.R;

import app.camera.list.ExitItemClickListener;
import app.camera.list.ExitNativeAdListener;
import app.camera.list.LocalAdsAdapter;

public class AdViewExitActivity extends AppCompatActivity {
    public NativeAd fbNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view_exit);
        LocalAdsAdapter.attach((RecyclerView) findViewById(R.id.appsList), new ExitItemClickListener(this));
        // Stays null when no ad config exists yet.
        fbNativeAd = MyApplication.loadNativeAd(this, new ExitNativeAdListener(this));
    }

    public void bindFbAdToActivity(NativeAd nativeAd) {
        MyApplication.showNativeAd(findViewById(R.id.nativeAd), nativeAd);
    }

    // opens the app's page in the Play Store
    public static void openPlayStore(Activity activity, String packageName, String appName) {
        // Only packageName goes into the URI. If no installed app handles market: links,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    @Override
    public void onBackPressed() {
        // Ends only this screen and does not call the default back handling.
        finish();
    }
}
