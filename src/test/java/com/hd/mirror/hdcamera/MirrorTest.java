package com.hd.mirror.hdcamera;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
import static android.provider.Settings.System.getInt;
import static android.provider.Settings.System.putInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.camera.CameraPreview;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static Mirror open() {
        return Robolectric.buildActivity(Mirror.class).setup().get();
    }

    // the preview surface comes up, as Android reports it
    private static void showSurface(Mirror mirror) {
        // The surface is created before its size is reported, in the order Android uses; the
        // preview starts only once both have happened.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(mirror.previewView.surfaceView).getFakeSurfaceHolder();
        mirror.previewView.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
    }

    // an NV21 frame of one colour: the Y plane, then V and U interleaved
    private static byte[] nv21(int width, int height, int y, int u, int v) {
        // Y is one byte per pixel and chroma a quarter of that in each of two planes, so a 2x2
        // frame is 6 bytes: four Y, then V and U.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // After the Y plane, even indices hold V and odd ones U; this holds because width *
            // height is even for the sizes used.
            frame[i] = (byte) (i < width * height ? y : (i % 2 == 0 ? v : u));
        }
        return frame;
    }

    // a strong red frame
    private static void sendFrame(Mirror mirror) {
        Camera.Size size = mirror.camera.getParameters().getPreviewSize();
        shadowOf(mirror.camera).invokePreviewCallback(nv21(size.width, size.height, 81, 90, 240));
    }

    private static void setParameters(int cameraId, String... keysAndValues) {
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys and values alternate, so an odd number of arguments fails on the last key.
            parameters.set(keysAndValues[i], keysAndValues[i + 1]);
        }
        camera.setParameters(parameters);
        // Releasing frees the camera, so the activity can open it afterwards with these
        // parameters.
        camera.release();
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static void click(Mirror mirror, int id) {
        mirror.findViewById(id).performClick();
    }

    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling runs the work the button click posted before the test checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressKey(Mirror mirror, int keyCode) {
        mirror.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void mirrorOpensTheLastFrontCameraAndShowsItsFramesSoftwareZoomed() {
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(2, Camera.CameraInfo.CAMERA_FACING_BACK);
        Mirror mirror = open();
        // Device.setUp already added camera 0 as front-facing; the later front camera, 1, is
        // chosen over it.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        showSurface(mirror);
        assertTrue(shadowOf(mirror.camera).isPreviewing());
        Camera.Size size = mirror.camera.getParameters().getPreviewSize();

        // this camera has no zoom of its own: the volume keys zoom in software, up to 8
        pressKey(mirror, KeyEvent.KEYCODE_VOLUME_UP);
        pressKey(mirror, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(2, ((SeekBar) mirror.findViewById(R.id.zoomSeekBar)).getProgress());
        ImageView zoomed = mirror.findViewById(R.id.softwareZoomImage);
        assertEquals(View.VISIBLE, zoomed.getVisibility());
        sendFrame(mirror);
        Bitmap shown = ((BitmapDrawable) zoomed.getDrawable()).getBitmap();
        // half of the frame, turned a quarter
        assertEquals(size.height / 2, shown.getWidth());
        assertEquals(size.width / 2, shown.getHeight());
        for (int i = 0; i < 10; i++) {
            pressKey(mirror, KeyEvent.KEYCODE_VOLUME_UP);
        }
        // Twelve presses in all, but software zoom stops at 8.
        assertEquals(8, (int) mirror.softwareZoom);

        // A stored camera choice wins over the front-facing search, even for a back camera.
        prefs.edit().putString("camera_in_use", "2").commit();
        open();
        assertEquals(2, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void controlsHideAfterFiveSecondsAndComeBackOnATouch() throws Exception {
        Mirror mirror = open();
        // Waits past the five-second hide delay.
        Thread.sleep(5500);
        assertFalse(mirror.controlsVisible);
        View screen = mirror.findViewById(R.id.mainLayout);
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
        assertTrue(mirror.controlsVisible);
    }

    @Test
    public void withOneCameraAndNoFrontCameraTheNoticeShowsOnce() {
        // Removes the front camera that Device.setUp added, leaving one back camera.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        open();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_front_cam), shadowOf(notice).getMessage());
        open();
        // The second open shows no new dialog, so the latest one is still the first notice.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void freezeCapturesTheNextFrameAndSaveWritesIntoThePhotosFolder() throws Exception {
        // Launching first puts the ad config in place.
        Device.launch();
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Chosen");
        prefs.edit().putString("photos_folder", folder.getPath()).commit();
        Mirror mirror = open();
        showSurface(mirror);
        click(mirror, R.id.galleryBtn);
        // With no saved image, the gallery button only shows a toast.
        assertEquals("No Image", ShadowToast.getTextOfLatestToast());

        for (int save = 1; save <= 2; save++) {
            // Freeze takes the next frame and stops the preview; tapping the frozen image saves
            // it; a second freeze click resumes the preview.
            click(mirror, R.id.freezeImage);
            sendFrame(mirror);
            assertFalse(mirror.previewing);
            assertFalse(shadowOf(mirror.camera).isPreviewing());
            assertEquals(View.VISIBLE, mirror.findViewById(R.id.cameraImage).getVisibility());
            click(mirror, R.id.cameraImage);
            assertEquals("Image Save Suceesfull", ShadowToast.getTextOfLatestToast());
            // Each save must add a new file to the chosen folder, not overwrite the previous one.
            assertEquals(save, folder.list().length);
            click(mirror, R.id.freezeImage);
            assertTrue(mirror.previewing);
            // A little over a second passes between the two saves.
            Thread.sleep(1100);
        }

        click(mirror, R.id.galleryBtn);
        Intent view = shadowOf(mirror).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The gallery opens the path stored under last_image, which is the last file saved.
        assertEquals(prefs.getString("last_image", ""), view.getData().getPath());
        assertTrue(new File(view.getData().getPath()).getParentFile().equals(folder));
        byte[] jpeg = Files.readAllBytes(new File(view.getData().getPath()).toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int centre = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // The saved photo's centre is still strongly red, so the frozen frame itself was written.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 80);
    }

    @Test
    public void cameraZoomAndExposureGoToTheCamera() {
        // The parameters are set before opening, since the activity reads them when it opens the
        // camera.
        setParameters(0, "zoom-supported", "true", "max-zoom", "10", "zoom", "0");
        Mirror mirror = open();
        SeekBar zoom = mirror.findViewById(R.id.zoomSeekBar);
        // With camera zoom, the seek bar's range is the camera's max-zoom.
        assertEquals(10, zoom.getMax());
        pressKey(mirror, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, mirror.camera.getParameters().getZoom());
        zoom.setProgress(5);
        assertEquals(5, mirror.camera.getParameters().getZoom());
        pressKey(mirror, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, mirror.camera.getParameters().getZoom());
        // With camera zoom, the software-zoom image stays hidden.
        assertEquals(View.INVISIBLE, mirror.findViewById(R.id.softwareZoomImage).getVisibility());

        // exposure runs from -6 to 6 on this camera
        SeekBar exposure = mirror.findViewById(R.id.exposureSeekBar);
        // The range is 6 - (-6) = 12, so the bar's progress is the compensation plus 6.
        assertEquals(12, exposure.getMax());
        exposure.setProgress(8);
        // Progress 8 gives 8 - 6 = 2.
        assertEquals(2, mirror.camera.getParameters().getExposureCompensation());
    }

    @Test
    public void buttonsRotateStepEffectsAndToggleLightHelpFramesAndSettings() {
        Mirror mirror = open();
        click(mirror, R.id.rotateImage);
        // Each click steps rotation by a quarter turn, and the display orientation is the value
        // times 90: "2" is 180 degrees.
        assertEquals("2", prefs.getString("rotation", ""));
        assertEquals(180, shadowOf(mirror.camera).getDisplayOrientation());
        click(mirror, R.id.rotateImage);
        click(mirror, R.id.rotateImage);
        // From "2", two more clicks give "3" and then wrap round to "0".
        assertEquals("0", prefs.getString("rotation", ""));

        click(mirror, R.id.effectsBtn);
        // With no effect-values, the button does nothing but show a toast.
        assertEquals("Effects are not available for your device", ShadowToast.getTextOfLatestToast());
        setParameters(0, "effect-values", "none,mono,sepia", "effect", "none");
        mirror = open();
        click(mirror, R.id.effectsBtn);
        // One click steps from "none" to the next effect listed, "mono".
        assertEquals("mono", mirror.camera.getParameters().getColorEffect());

        for (int id : new int[] {R.id.lightImage, R.id.helpBtn, R.id.frameBtn}) {
            // Each button is paired with the view it shows and hides.
            int shown = id == R.id.lightImage ? R.id.lightFrame : id == R.id.helpBtn ? R.id.helpImage : R.id.framesGrid;
            click(mirror, id);
            assertEquals(View.VISIBLE, mirror.findViewById(shown).getVisibility());
            click(mirror, id);
            assertEquals(View.GONE, mirror.findViewById(shown).getVisibility());
        }

        click(mirror, R.id.settingsBtn);
        assertEquals(Settings.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
        // The options menu's first item opens the settings too.
        shadowOf(mirror).clickMenuItem(0);
        assertEquals(Settings.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whileShownTheScreenIsAtFullBrightnessAndLeavingGivesBackAutomaticBrightnessAndTheOrientationSensor() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        putInt(resolver, SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        ActivityController<Mirror> controller = Robolectric.buildActivity(Mirror.class).setup();
        // Opening forces manual brightness mode and sets the window to full brightness.
        assertEquals(SCREEN_BRIGHTNESS_MODE_MANUAL, getInt(resolver, SCREEN_BRIGHTNESS_MODE));
        assertEquals(1f, controller.get().getWindow().getAttributes().screenBrightness, 0f);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        controller.pause().resume();
        // One pause and resume leaves exactly one sensor listener, so listeners are not stacked.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        controller.pause();
        // Pausing restores the automatic mode the device had before and drops the sensor listener.
        assertEquals(SCREEN_BRIGHTNESS_MODE_AUTOMATIC, getInt(resolver, SCREEN_BRIGHTNESS_MODE));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void rateDialogOnBackOpensTheStorePage() {
        // With the counter at 4 before opening, Back shows the rate dialog.
        prefs.edit().putInt("rate_counter", 4).commit();
        Mirror mirror = open();
        pressKey(mirror, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.hd.mirror.hdcamera", shadowOf(mirror).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogComesOnTheSixthStartsAndNeverStopsIt() {
        Mirror mirror = open();
        StringBuilder shownAt = new StringBuilder();
        for (int count = 2; count <= 13; count++) {
            if (mirror.showRateDialog(false, true)) {
                shownAt.append(count).append(' ');
            }
        }
        // Of the counts 2 to 13, the dialog comes only at 6 and 12, every sixth.
        assertEquals("6 12 ", shownAt.toString());
        prefs.edit().putInt("rate_counter", 0).commit();
        // A counter of 0 shows nothing; 4 shows the dialog from Back.
        assertFalse(mirror.showRateDialog(true, false));
        prefs.edit().putInt("rate_counter", 4).commit();
        assertTrue(mirror.showRateDialog(true, false));
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        // Choosing never also finishes the activity.
        assertTrue(mirror.isFinishing());
        // After never, the dialog stays away even at a count that would show it.
        assertFalse(mirror.showRateDialog(true, false));
    }

    private Intent leaveTheApp(ActivityController<Mirror> controller, ActivityManager.RunningTaskInfo... tasks) throws Exception {
        Mirror mirror = controller.get();
        shadowOf((ActivityManager) mirror.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(tasks));
        // Waits until the featured apps have loaded, since the promotion is chosen from them.
        Device.runUntil(() -> !mirror.featuredApps.isEmpty(), 10);
        // Leaving the app is where the promotion starts; restart and resume let the same
        // controller leave again.
        controller.pause().stop();
        Intent started = shadowOf(mirror).getNextStartedActivity();
        controller.restart().resume();
        return started;
    }

    @Test
    public void leavingWhileThePlayStoreRunsPromotesTheFirstAppNotInstalledAtMostTenTimes() throws Exception {
        ActivityManager.RunningTaskInfo store = new ActivityManager.RunningTaskInfo();
        store.baseActivity = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        ActivityController<Mirror> controller = Robolectric.buildActivity(Mirror.class).setup();
        // With no tasks running, nothing is started.
        assertNull("the store is not running", leaveTheApp(controller));

        assertEquals("market://details?id=com.example.mirror", leaveTheApp(controller, store).getDataString());

        // the cached list from the settings; an installed app is passed over
        prefs.edit().putString("featured_apps_raw_data", "com.example.installed\n\ncom.example.other\n").commit();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{
            packageName = "com.example.installed";
        }});
        controller = Robolectric.buildActivity(Mirror.class).setup();
        // The promotion at the previous step was the first, so these nine make ten in all.
        for (int time = 2; time <= 10; time++) {
            assertEquals("market://details?id=com.example.other", leaveTheApp(controller, store).getDataString());
        }
        assertNull("the eleventh time", leaveTheApp(controller, store));

        // stop_cross_promotion blocks the promotion even with the counter reset.
        prefs.edit().putInt("promote_counter3", 0).putBoolean("stop_cross_promotion", true).commit();
        assertNull(leaveTheApp(controller, store));
    }

    @Test
    public void decodeYuvGivesTheFramesColours() {
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication());
        // Each row is Y, U, V, then the expected colour: 255 Y with neutral chroma is white, 0 is
        // black, high V is red and high U is blue.
        int[][] yuvAndColour = {{255, 128, 128, Color.WHITE}, {0, 128, 128, Color.BLACK}, {128, 128, 255, Color.RED}, {128, 255, 128, Color.BLUE}};
        for (int[] c : yuvAndColour) {
            int[] out = new int[4];
            preview.decodeYuv(out, nv21(2, 2, c[0], c[1], c[2]), 2, 2);
            // The last pixel of the 2x2 frame.
            int pixel = out[3];
            assertEquals(0xFF, Color.alpha(pixel));
            // each channel within 5 of the pure colour, but red and blue's partners, which stay under half
            for (int shift : new int[] {16, 8, 0}) {
                int want = c[3] >> shift & 0xFF;
                int got = pixel >> shift & 0xFF;
                assertTrue(Integer.toHexString(pixel), want == 0xFF ? got >= 250 : c[3] == Color.BLACK || c[3] == Color.WHITE ? got <= 5 : got < 128);
            }
        }
        try {
            // Three ints for a 2x2 frame's four pixels are too few, so the call is refused.
            preview.decodeYuv(new int[3], nv21(2, 2, 0, 0, 0), 2, 2);
            throw new AssertionError("a short buffer is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void previewSizeMatchesTheViewsShapeElseItsWidth() {
        Camera.Parameters parameters = Camera.open(0).getParameters();
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication());
        preview.supportedSizes = parameters.getSupportedPreviewSizes();
        // 320x240 and 640x480: both 4:3, the one whose height is nearest the width
        preview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        assertEquals(480, preview.previewSize.height);
        preview.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // For width 300, 240 is nearer than 480 (60 against 180).
        assertEquals(240, preview.previewSize.height);
        // no 16:9 size: the nearest height to the width
        preview.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // 450x800 is 9:16 and no size matches; 480 is nearest 450 (30 against 210).
        assertEquals(480, preview.previewSize.height);
        // no size known yet: the surface fills the view, even one of no height
        CameraPreview unsized = new CameraPreview(RuntimeEnvironment.getApplication());
        unsized.layout(0, 0, 300, 400);
        assertEquals(400, unsized.surfaceView.getHeight());
        // A zero height must still lay out without failing.
        unsized.layout(0, 0, 300, 0);
    }
}
