/*
 * Robolectric tests of the screens after the splash. Before each test Device prepares the device
 * and launch runs the splash through to StartActivity, so the ad config is already fetched.
 * nextStarted names the next started screen or, for store links, the opened URI; nativeAdText
 * reads a native ad's text or reports hidden; clickSecondApp checks the apps list and its store
 * link.
 */
package com.hd.mirror.hdcamera.Tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.mirror.hdcamera.Device;
import com.hd.mirror.hdcamera.KingActivity;
import com.hd.mirror.hdcamera.Mirror;
import com.hd.mirror.hdcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Same id as the default config's fbNative; a shown native ad displays it as its text.
     */
    private static final String NATIVE_AD = "100000000000001_400000000000001";

    private StartActivity start;

    @Before
    public void launch() throws Exception {
        Device.setUp();
        start = Device.launch();
    }

    private static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Store links carry no component, only a market URI, so their data string is returned
        // instead.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getData().toString();
    }

    private static String nativeAdText(Activity screen, int place) {
        View view = screen.findViewById(place);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view.findViewById(R.id.nativeAdText)).getText().toString() : "hidden";
    }

    // shows the maker's apps; a click on the second opens its store page
    private static void clickSecondApp(Activity screen) throws Exception {
        // Waits for three rows, as the list fills while the looper runs; the second row is then
        // checked and clicked.
        RecyclerView list = screen.findViewById(R.id.appsList);
        Device.runUntil(() -> list.getChildCount() >= 3, 10);
        assertEquals("Magnifier HD", ((TextView) list.getChildAt(1).findViewById(R.id.appname)).getText());
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.magnifier", nextStarted(screen));
    }

    @Test
    public void privacyPolicyAcceptStaysAcceptedAndDeclineClosesTheApp() throws Exception {
        assertTrue(start.policyDialog.isShowing());
        // button1 is the dialog's positive button; after accepting, a new StartActivity no longer
        // shows the dialog, so the acceptance lasts.
        start.policyDialog.findViewById(android.R.id.button1).performClick();
        assertFalse(start.policyDialog.isShowing());
        assertFalse(Robolectric.buildActivity(StartActivity.class).setup().get().policyDialog.isShowing());

        // Clearing the default preferences forgets the acceptance, so the next dialog shows and
        // button2, the negative one, finishes the activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        StartActivity declined = Robolectric.buildActivity(StartActivity.class).setup().get();
        declined.policyDialog.findViewById(android.R.id.button2).performClick();
        assertFalse(declined.policyDialog.isShowing());
        assertTrue(declined.isFinishing());
    }

    @Test
    public void startButtonOpensTapToStartAndBackOpensTheExitScreen() {
        start.findViewById(R.id.startBtn).performClick();
        // Short class names are relative to the package, hence the leading dot.
        assertEquals(".Tap.TapToStartActivity", nextStarted(start));
        start.onBackPressed();
        assertEquals(".Tap.AdViewExitActivity", nextStarted(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void tapToStartShowsAppsNativeAdAndInterstitialThenOpensTheMirror() throws Exception {
        start.findViewById(R.id.startBtn).performClick();
        TapToStartActivity tap = Device.started(start);
        clickSecondApp(tap);
        // The showing-ad layout appears while the interstitial is due and hides afterwards; a
        // loader that is no longer loaded means its ad was used.
        Device.runUntil(() -> tap.showingAdLayout.getVisibility() == View.VISIBLE, 10);
        assertEquals(NATIVE_AD, nativeAdText(tap, R.id.nativeAd));
        Device.runUntil(() -> tap.showingAdLayout.getVisibility() == View.GONE, 10);
        assertFalse("shown", tap.adMobInterstitialLoader.isLoaded());
        tap.findViewById(R.id.tapToStartBtn).performClick();
        assertEquals(".Mirror", nextStarted(tap));
    }

    @Test
    public void exitScreenShowsAppsAndNativeAdAndBackLeaves() throws Exception {
        start.onBackPressed();
        AdViewExitActivity exit = Device.started(start);
        clickSecondApp(exit);
        Device.runUntil(() -> exit.findViewById(R.id.nativeAd).getVisibility() == View.VISIBLE, 10);
        assertEquals(NATIVE_AD, nativeAdText(exit, R.id.nativeAd));
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void mirrorsAdButtonOpensKingWithTwoNativeAds() throws Exception {
        Mirror mirror = Robolectric.buildActivity(Mirror.class).setup().get();
        mirror.findViewById(R.id.tabatooBtn).performClick();
        // suppressAds is set as the mirror leaves for the KingActivity screen.
        assertTrue(mirror.suppressAds);
        KingActivity king = Device.started(mirror);
        // Waits on the bottom ad only, then reads both; each shows the configured native id.
        Device.runUntil(() -> king.findViewById(R.id.nativeAdBottom).getVisibility() == View.VISIBLE, 10);
        assertEquals(NATIVE_AD, nativeAdText(king, R.id.nativeAdTop));
        assertEquals(NATIVE_AD, nativeAdText(king, R.id.nativeAdBottom));
    }
}
