/*
 * Robolectric tests of the splash: it fetches the ad config from the local server, shows the
 * configured interstitial and then starts StartActivity, falls back to a timer when no server
 * answers, and asks for both permissions. Splash_Screen.adConfigs is static and shared, so each
 * test first calls Device.setUp, which clears it.
 */
package com.hd.mirror.hdcamera.Tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.hd.mirror.hdcamera.Device;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Splash_Screen openSplash() {
        return Robolectric.buildActivity(Splash_Screen.class).setup().get();
    }

    /**
     * The splash finishes itself when it moves on, so finishing is the signal; the started screen
     * must be StartActivity.
     */
    private void runUntilStartScreen(Splash_Screen splash) throws Exception {
        Device.runUntil(() -> splash.isFinishing(), 30);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchFetchesTheConfigShowsTheFacebookAdAndOpensTheStartScreen() throws Exception {
        Device.setUp();
        Splash_Screen splash = openSplash();
        runUntilStartScreen(splash);
        // The server's one config for this package became one entry.
        assertEquals(1, Splash_Screen.adConfigs.size());
        assertEquals("fb", Splash_Screen.adConfigs.get(0).checkAd);
        assertEquals("100000000000001_300000000000001", Splash_Screen.adConfigs.get(0).fbInter1);
        assertEquals("100000000000001_400000000000001", Splash_Screen.adConfigs.get(0).fbNative);
        // the interstitial was dismissed: the splash let go of it
        assertNull(splash.interstitialAd);

        // a device older than runtime permissions starts the same way
        int sdk = Build.VERSION.SDK_INT;
        // Set through reflection so the splash takes the path for devices without runtime
        // permissions; restored in finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            runUntilStartScreen(openSplash());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The second launch did not add a second entry to the shared list.
        assertEquals(1, Splash_Screen.adConfigs.size());
    }

    @Test
    public void admobConfigShowsTheAdMobInterstitialBehindTheShowingAdScreen() throws Exception {
        File config = File.createTempFile("ad-config", ".json");
        // The default config copied with every quoted fb value turned to admob, which selects the
        // other interstitial.
        Files.writeString(config.toPath(), Files.readString(adserver.AdConfigServer.CONFIG.toPath()).replace("\"fb\"", "\"admob\""));
        Device.setUp(config);
        Splash_Screen splash = openSplash();
        // The ad container shows while that interstitial is in play and is gone again once the
        // start screen is opened.
        Device.runUntil(() -> splash.adContainer.getVisibility() == View.VISIBLE, 30);
        assertEquals("ca-app-pub-0000000000000000/2222222222", splash.adMobInterstitial.adUnitId);
        runUntilStartScreen(splash);
        assertEquals(View.GONE, splash.adContainer.getVisibility());
        assertEquals("admob", Splash_Screen.adConfigs.get(0).checkAd);
    }

    @Test
    public void withNoServerTheTimerOpensTheStartScreen() throws Exception {
        Device.setUp();
        int port;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // the fetch fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ad_config_url", "http://127.0.0.1:" + port + "/adservice/get_tools_video_developer.php").commit();
        // the user backs out of one splash at once
        Splash_Screen left = Robolectric.buildActivity(Splash_Screen.class).setup().pause().stop().destroy().get();
        Splash_Screen splash = openSplash();
        runUntilStartScreen(splash);
        // The timer, not a config answer, moved the splash on, and no config was stored.
        assertTrue(splash.timeoutReached);
        assertTrue(Splash_Screen.adConfigs.isEmpty());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void permissionsAreAskedForAndARefusalClosesTheApp() throws Exception {
        Device.setUp();
        // Both permissions are denied before any splash opens, so each one asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        Splash_Screen refused = openSplash();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(refused).getNextStartedActivity().getAction());
        // the camera alone is not enough: both are asked for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(openSplash()).getNextStartedActivity().getAction());
        // Request code 1 with both refused finishes the splash.
        refused.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        Splash_Screen granted = openSplash();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(granted).getNextStartedActivity().getAction());
        // With both granted the splash goes on to fetch the config and open the start screen.
        granted.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runUntilStartScreen(granted);
        assertEquals("fb", Splash_Screen.adConfigs.get(0).checkAd);
    }
}
