/*
 * Shows a full-screen splash that makes sure storage and camera permissions are granted, then
 * races a server request against a 7-second timer to decide whether to show an interstitial ad
 * before StartActivity. fetchAdConfig posts the package name, stores each returned entry in the
 * static adConfigs list, and uses the first entry's check_ad to pick the AdMob or Facebook loader.
 * A config answer cancels the timer and loads an ad unless timeoutReached is already set. If the
 * timer fires first, it opens StartActivity itself. Request failure, ad dismissal and ad errors
 * also open StartActivity and finish the splash.
 */
package com.hd.mirror.hdcamera.Tap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.hd.mirror.hdcamera.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ads.config.api.data.model.AdConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Screen extends AppCompatActivity {
    /**
     * Static list that is cleared and refilled on each successful config answer. Both ad loaders
     * read only index 0, so they must run after at least one entry has been added.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();
    static ArrayList<JSONObject> app_array = new ArrayList();
    public LinearLayout adContainer;

    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public Context context;
    public InterstitialAd interstitialAd;
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Set by the timer task just before it leaves for StartActivity. Cleared in onCreate and
     * onResume, and checked before an ad is loaded, so a config answer that arrives after the
     * timeout loads no ad.
     */
    public boolean timeoutReached;
    /**
     * Holds the most recent timer from startSplashTimer. The config callbacks and onDestroy cancel
     * through this field, so a timer that was replaced by a later call can no longer be cancelled.
     */
    public Timer adTimer;

    /**
     * Last value of the server's "success" field. Only 1 leads to parsing entries and loading an
     * ad.
     */
    public int serverSuccess = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace__screen);
        adContainer = findViewById(R.id.showingAd);
        context = this;
        timeoutReached = false;
        try {
            // On API 22 and above, both permissions are checked first. Below that, the config
            // fetch and the timer start at once.
            if (Build.VERSION.SDK_INT > 21) {
                boolean callPermission;

                int storage = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int camera = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA);

                // Both permissions must be granted; if either is missing, both are requested
                // together.
                callPermission = storage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED;
                if (callPermission) {
                    fetchAdConfig();
                    startSplashTimer();

                } else {
                    // The request code 1 here is the case handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Splash_Screen.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA, }, 1);
                }
            } else {
                fetchAdConfig();
                startSplashTimer();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults follows the order of the requested array, so index 0 is storage and
                // index 1 is camera. An empty array, as when the dialog is cancelled, fails the
                // length check.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    fetchAdConfig();
                    startSplashTimer();
                } else {
                    // A denial closes the splash without ever opening StartActivity.
                    finish();
                }
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag each time the activity returns to the foreground.
        timeoutReached = false;
    }

    @Override
    public void onDestroy() {
        // the user left: neither the timer nor a late config answer opens the start screen
        if (adTimer != null) {
            adTimer.cancel();
        }
        // Passing true allows requests that are already running to be interrupted, so onSuccess
        // and onFailure should not reach a destroyed activity.
        httpClient.cancelAllRequests(true);
        super.onDestroy();
    }

    public final void fetchAdConfig() {
        String packagename = context.getPackageName();
        RequestParams params = new RequestParams();
        params.put("packagename", packagename);
        // Sends packagename as a form parameter. The target URL can be replaced through the
        // default shared preference "ad_config_url"; otherwise the built-in address is used.
        this.httpClient.post(PreferenceManager.getDefaultSharedPreferences(context).getString("ad_config_url", "https://www.adserver.example/adservice/get_tools_video_developer.php"), params, new JsonHttpResponseHandler() {
            public void onFinish() {
                super.onFinish();
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Re-parses the response from its string form, giving a separate JSONObject to
                    // read from.
                    JSONObject json_response = new JSONObject(String.valueOf(response));
                    // A missing or non-integer "success" throws JSONException, which is caught
                    // below. The timer then stays armed and opens StartActivity after 7 seconds.
                    serverSuccess = json_response.getInt("success");
                    if (serverSuccess == 1) {
                        // Clearing first makes a repeated fetch replace the earlier entries
                        // instead of appending to them.
                        adConfigs.clear();
                        JSONArray data = json_response.getJSONArray("data");
                        for(int i = 0; i < data.length(); i++){

                            JSONObject jsonObject = data.getJSONObject(i);
                            Log.i("ARRAY : ", "" + jsonObject);

                            // Every key is read with getString, so one missing key in entry i
                            // throws and ends the loop. Entries 0 to i-1 stay in adConfigs.
                            String checkAd = jsonObject.getString("check_ad");
                            String admobBanner = jsonObject.getString("admob_banner");
                            String admobInter = jsonObject.getString("admob_inter");
                            String admobNativ = jsonObject.getString("admob_nativ");
                            String fb_bannerad1 = jsonObject.getString("fb_bannerad1");
                            String fb_bannerad2 = jsonObject.getString("fb_bannerad2");
                            String fb_bannerad3 = jsonObject.getString("fb_bannerad3");
                            String fb_inter1 = jsonObject.getString("fb_inter1");
                            String fb_inter2 = jsonObject.getString("fb_inter2");
                            String fb_inter3 = jsonObject.getString("fb_inter3");
                            String fb_nativ = jsonObject.getString("fb_nativ");
                            AdConfig adData = new AdConfig();
                            adData.checkAd = checkAd;
                            adData.admobInter = admobInter;
                            adData.admobNative = admobNativ;
                            adData.fbBanner1 = fb_bannerad1;
                            adData.fbBanner3 = fb_bannerad3;
                            adData.fbInter1 = fb_inter1;
                            adData.fbInter2 = fb_inter2;
                            adData.fbInter3 = fb_inter3;
                            adData.fbNative = fb_nativ;
                            adConfigs.add(adData);

                            // The choice always follows entry 0. It is re-evaluated after each
                            // entry is added. A check_ad other than "admob" or "fb" leaves the
                            // timer running, so StartActivity opens at 7 seconds with no ad.
                            if (adConfigs.get(0).checkAd.equals("admob")) {
                                if (adTimer != null) {
                                    adTimer.cancel();
                                    adTimer.purge();
                                }
                                // The timer is cancelled before this check. If the timeout already
                                // fired, neither path starts another StartActivity.
                                if (!timeoutReached) {
                                    loadAdMobInterstitial();
                                }
                            } else if (adConfigs.get(0).checkAd.equals("fb")) {
                                if (adTimer != null) {
                                    adTimer.cancel();
                                    adTimer.purge();
                                }
                                if (!timeoutReached) {
                                    loadFacebookInterstitial();
                                }
                            }

                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Stop the splash timer so StartActivity is not launched a second time
                if (adTimer != null) {
                    adTimer.cancel();
                    adTimer.purge();
                }
                // A failed request skips the ad entirely and goes straight to StartActivity.
                Intent intent = new Intent(Splash_Screen.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
    }

    public void startSplashTimer() {
        TimerTask adLoadTimer = new TimerTask() {
            // Runs once, on the Timer's own background thread, 7000 ms after scheduling.
            public void run() {
                // The flag is set before leaving, so a config answer arriving afterwards finds it
                // true and loads no ad.
                timeoutReached = true;
                Intent intent = new Intent(Splash_Screen.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        };
        // Each call creates a new Timer and overwrites the field.
        adTimer = new Timer();
        adTimer.schedule(adLoadTimer, 7000);
    }

    public final void loadFacebookInterstitial() {
        // Uses only the first config entry's fbInter1 as the placement id.
        interstitialAd = new InterstitialAd(this, adConfigs.get(0).fbInter1);
        interstitialAd.loadAd();
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Closing the ad is the normal way forward from the splash. StartActivity
                    // opens only after the user dismisses the interstitial.
                    Intent intent = new Intent(Splash_Screen.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();

                    // Dropping the reference after the activity finishes releases the shown ad
                    // object.
                    if (interstitialAd != null) {
                        interstitialAd = null;
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Intent intent = new Intent(Splash_Screen.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The showingAd container is visible for one second, then hidden just before
                    // the interstitial is shown over the splash.
                    adContainer.setVisibility(View.VISIBLE);
                    // Show the ad when it's done loading.

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.setVisibility(View.GONE);
                            interstitialAd.show();
                        }
                    }, 1000);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        } catch (Exception ex) {
        }
    }

    public final void loadAdMobInterstitial()
    {
        try
        {
            // Built with the application context rather than the activity, and with the first
            // config entry's admobInter as the unit id.
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            adMobInterstitial.setAdUnitId(adConfigs.get(0).admobInter);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
            adMobInterstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    Intent intent = new Intent(Splash_Screen.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                public void onAdFailedToLoad(int errorCode) {

                    // A load failure, whatever the errorCode, continues to StartActivity so the
                    // user is not left on the splash.
                    Intent intent = new Intent(Splash_Screen.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                public void onAdLeftApplication() {
                }

                public void onAdOpened() {
                }

                public void onAdLoaded() {
                    // Same overlay pattern as the Facebook path, but the delay before showing the
                    // ad is 2000 ms instead of 1000 ms.
                    adContainer.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adContainer.setVisibility(View.GONE);
                            adMobInterstitial.show();
                        }
                    }, 2 * 1000);
                }

            });
            return;
        } catch (Exception e) {
        }
    }


}
