/*
 * Application that builds the shared list of local app entries at startup and offers static
 * helpers for Facebook native ads. onCreate pairs two string resource arrays by index into
 * localAds, which the list adapters read. loadNativeAd takes its placement id from the first
 * Splash_Screen config. showNativeAd writes an ad's body text into a slot view and makes that view
 * visible.
 */
package com.hd.mirror.hdcamera.Tap;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.hd.mirror.hdcamera.R;

import java.util.ArrayList;

public class MyApplication extends Application {

    public static class LocalAd {
        public String appName;
        public String packageName;
    }

    // the maker's other apps, from res/values/arrays.xml
    public static ArrayList<LocalAd> localAds = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        String[] names = getResources().getStringArray(R.array.local_app_names);
        String[] packages = getResources().getStringArray(R.array.local_app_packages);
        // Clearing first leaves exactly one entry per name in the static list.
        localAds.clear();
        // The loop follows names. If packages is shorter, packages[i] throws
        // ArrayIndexOutOfBoundsException; extra packages are ignored.
        for (int i = 0; i < names.length; i++) {
            LocalAd localAd = new LocalAd();
            localAd.appName = names[i];
            localAd.packageName = packages[i];
            localAds.add(localAd);
        }
    }

    // loads the configured FB native ad; with no config yet, none
    public static NativeAd loadNativeAd(Context context, NativeAdListener listener) {
        if (Splash_Screen.adConfigs.isEmpty()) {
            return null;
        }
        NativeAd nativeAd = new NativeAd(context, Splash_Screen.adConfigs.get(0).fbNative);
        nativeAd.setAdListener(listener);
        // Loading runs asynchronously: the ad returned here is not ready yet, and the listener
        // hears the result.
        nativeAd.loadAd();
        return nativeAd;
    }

    // shows a loaded native ad in its place (a layout/native_ad)
    public static void showNativeAd(View place, NativeAd nativeAd) {
        ((TextView) place.findViewById(R.id.nativeAdText)).setText(nativeAd.getAdBodyText());
        place.setVisibility(View.VISIBLE);
    }
}
