package com.hd.mirror.hdcamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import adserver.AdConfigServer;

import com.hd.mirror.hdcamera.Tap.Splash_Screen;
import com.hd.mirror.hdcamera.Tap.StartActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

/** The device the app runs on: a front camera, an accelerometer, the permissions, no network but the ad-config stand-in on 127.0.0.1. */
public final class Device {
    public static AdConfigServer server;

    public static void setUp() throws Exception {
        setUp(AdConfigServer.CONFIG);
    }

    public static void setUp(File adConfig) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 faces the front; tests add further cameras beside it.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device reports no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Static configs outlive a test in the same JVM; clearing them keeps one test's configs
        // out of the next.
        Splash_Screen.adConfigs.clear();
        // A server left from an earlier setUp is stopped before its replacement starts.
        if (server != null) {
            server.stop();
        }
        server = new AdConfigServer(adConfig);
        // commit() writes at once, so the app reads this URL on its first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ad_config_url", server.url()).commit();
    }

    /** Opens the app as a user would and runs it until the start screen is up; the ad config is then in place. */
    public static StartActivity launch() throws Exception {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // Peeking leaves the intent in place for started() to take.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 30);
        return started(splash);
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds, for at most the given seconds. */
    public static void runUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The long multiply keeps a large number of seconds from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // The looper clock moves 20 ms and the thread then sleeps 20 ms, so posted delays and
            // background threads advance together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the condition never held before the deadline.
        fail("timed out");
    }

    /** Creates, as Android would, the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Activity from) throws ClassNotFoundException {
        // Taking the intent removes it, so the next call sees the activity started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent is handed to the new activity, so it sees the extras it was started with.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
