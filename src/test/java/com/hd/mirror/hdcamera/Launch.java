/*
 * Walks the app's screen chain once: after preparing the device it builds the splash, then keeps
 * waiting up to 30 seconds for the current screen to start another and creates that one, printing
 * each name, until StartActivity is reached.
 */
package com.hd.mirror.hdcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.hd.mirror.hdcamera.Tap.Splash_Screen;
import com.hd.mirror.hdcamera.Tap.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric as its host: `mvn -B test -Dtest=Launch`. Prints each screen it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Device.setUp();
        System.out.println("Ad-config stand-in at " + Device.server.url());
        Activity screen = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        while (!(screen instanceof StartActivity)) {
            final Activity current = screen;
            Device.runUntil(() -> shadowOf(current).peekNextStartedActivity() != null, 30);
            screen = Device.started(current);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
        }
        // Stopped here because Device only stops a previous server on its next setUp.
        Device.server.stop();
    }
}
