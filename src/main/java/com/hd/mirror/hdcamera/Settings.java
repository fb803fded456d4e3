/*
 * Builds the settings screen in code as a PreferenceActivity, storing values in the default
 * SharedPreferences under keys such as "camera_in_use", "rotation", "set_brightness", "high_fps"
 * and "photos_folder". onCreate creates three categories of preferences and attaches listeners,
 * declared as inner classes, that keep each summary in step with the chosen value. Choosing the
 * photos folder starts a folder selection activity with request code 0, and onActivityResult saves
 * the returned path and refreshes that summary. The About entry calls showDialog(0), which leads
 * the framework to onCreateDialog.
 */
package com.hd.mirror.hdcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.hd.mirror.hdcamera.folderselectionlibrary.FolderSelectionActivity;

/**
 * Activity for displaying settings.
 */
public class Settings extends PreferenceActivity {

    /**
     * Display labels for the rotation values 0 to 3, filled in onCreate and indexed by the stored
     * rotation string both for the first summary and in RotationChangeListener.
     */
    public CharSequence[] rotationLabels = new CharSequence[4];
    public SharedPreferences prefs;
    /**
     * Used for the package info lookups in onCreateDialog and ContactClickListener.
     */
    public Context appContext;
    /**
     * Lets the inner listener classes start activities from this screen.
     */
    public Activity activity = null;
    /**
     * Kept as a field so onActivityResult can update its summary once a folder has been picked.
     */
    public Preference photosFolderPreference;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        activity = this;

        // The keyed list and checkbox preferences below read and write this same store, so the
        // prefs.getString calls here see the values those preferences saved.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        PreferenceScreen screen = this.getPreferenceManager()
                .createPreferenceScreen(this);

        //// Settings category ////
        PreferenceCategory settingsCategory = new PreferenceCategory(this);
        settingsCategory.setTitle(R.string.settings);
        screen.addPreference(settingsCategory);

        // Camera in use (defaults to the last front-facing camera, else the first one)
        int cameraInUse = 0;
        int numberOfCameras = Camera.getNumberOfCameras();
        // Preference values are strings, so each camera index is stored as its decimal text.
        CharSequence[] cameraStrings = new CharSequence[numberOfCameras];
        CharSequence[] cameraIndices = new CharSequence[numberOfCameras];

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // cameraInUse is overwritten on every front-facing camera, so the last one wins: with
        // camera 0 facing back and cameras 1 and 2 facing front, the default is 2; with no front
        // camera it stays 0.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            cameraStrings[i] = "Camera " + (i + 1);
            cameraIndices[i] = String.valueOf(i);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraInUse = i;
            }
        }
        // A saved choice overrides the computed default, which is used only when the key is
        // absent.
        cameraInUse = Integer.valueOf(prefs.getString("camera_in_use", String.valueOf(cameraInUse)));

        ListPreference cameraInUsePreference = new ListPreference(this);
        cameraInUsePreference.setEntries(cameraStrings);
        cameraInUsePreference.setEntryValues(cameraIndices);
        cameraInUsePreference.setDialogTitle(R.string.camera_in_use);
        cameraInUsePreference.setKey("camera_in_use");
        cameraInUsePreference.setTitle(R.string.camera_in_use);
        // The summary shows the index plus one, so stored "1" reads as "Camera 2"; later changes
        // are reflected by CameraChangeListener.
        cameraInUsePreference.setSummary("Camera " + (cameraInUse + 1));
        cameraInUsePreference.setOnPreferenceChangeListener(new CameraChangeListener());

        // Rotation
        Resources resources = this.getResources();
        CharSequence[] rotationStrings = {"0 " + resources.getString(R.string.degrees),
                "90 " + resources.getString(R.string.degrees),
                "180 " + resources.getString(R.string.degrees),
                "270 " + resources.getString(R.string.degrees)};
        // Stored values are quarter-turn counts "0" to "3" rather than degrees, so "2" means 180
        // degrees.
        CharSequence[] rotationValues = new CharSequence[4];
        for (int i = 0; i < 4; i++) {
            rotationValues[i] = String.valueOf(i);
            rotationLabels[i] = rotationStrings[i];
        }
        ListPreference rotationPreference = new ListPreference(this);
        rotationPreference.setEntries(rotationStrings);
        rotationPreference.setEntryValues(rotationValues);
        rotationPreference.setKey("rotation");
        rotationPreference.setTitle(R.string.rotation);
        rotationPreference.setDefaultValue("1");
        // Uses the same "1" as the registered default, so an unset preference shows the 90 degree
        // label.
        rotationPreference.setSummary(rotationLabels[Integer.valueOf(prefs.getString("rotation", "1"))]);
        rotationPreference.setOnPreferenceChangeListener(new RotationChangeListener());

        // Brightness
        CheckBoxPreference brightnessPreference = new CheckBoxPreference(this);
        brightnessPreference.setTitle(R.string.maximum_brightness);
        brightnessPreference.setKey("set_brightness");
        brightnessPreference.setDefaultValue(true);
        brightnessPreference.setSummary(R.string.maximum_brightness_summary);

        // Fps
        CheckBoxPreference fpsPreference = new CheckBoxPreference(this);
        fpsPreference.setTitle(R.string.high_fps);
        fpsPreference.setKey("high_fps");
        fpsPreference.setDefaultValue(true);
        fpsPreference.setSummary(R.string.high_fps_summary);

        // Photos folder
        photosFolderPreference = new Preference(this);
        photosFolderPreference.setTitle(R.string.photos_folder);
        // Shows the saved folder, or the "Mirror" folder under the external storage root when none
        // is saved; PhotosFolderClickListener uses the same fallback. This preference has no key,
        // so the folder is written only in onActivityResult.
        photosFolderPreference.setSummary(prefs.getString("photos_folder",
                new StringBuilder(Environment.getExternalStorageDirectory().toString())
                        .append("/Mirror").toString()));
        photosFolderPreference.setOnPreferenceClickListener(new PhotosFolderClickListener());

        settingsCategory.addPreference(cameraInUsePreference);
        settingsCategory.addPreference(rotationPreference);
        settingsCategory.addPreference(brightnessPreference);
        settingsCategory.addPreference(fpsPreference);
        settingsCategory.addPreference(photosFolderPreference);

        //// More apps category ////
        PreferenceCategory extrasCategory = new PreferenceCategory(this);
        extrasCategory.setTitle(R.string.extras);
        screen.addPreference(extrasCategory);

        // More apps
        Preference moreAppsPreference = new Preference(this);
        moreAppsPreference.setTitle(R.string.more_free_apps);
        moreAppsPreference.setOnPreferenceClickListener(new MoreAppsClickListener());
        extrasCategory.addPreference(moreAppsPreference);

        //// Help category ////
        PreferenceCategory helpCategory = new PreferenceCategory(this);
        helpCategory.setTitle(R.string.help);
        screen.addPreference(helpCategory);

        // Contact the developer
        Preference contact = new Preference(this);
        contact.setTitle(R.string.contact_dev);
        contact.setOnPreferenceClickListener(new ContactClickListener());
        helpCategory.addPreference(contact);

        // About
        Preference aboutPreference = new Preference(this);
        aboutPreference.setTitle(R.string.about);
        aboutPreference.setOnPreferenceClickListener(new AboutClickListener());
        helpCategory.addPreference(aboutPreference);

        // Attached only after every category has been filled.
        setPreferenceScreen(screen);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Only id 0, the About dialog, is built; any other id yields null.
        if (id == 0) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The version name comes from this app's own PackageInfo; if the lookup fails the
                // stack trace is printed and no dialog is returned.
                PackageInfo info = appContext.getPackageManager()
                        .getPackageInfo(appContext.getPackageName(), 0);
                String versionName = info.versionName;

                // set the message to display
                String message = getString(R.string.app_name) + " version " + versionName + " - " + "by ExampleDev.";
                builder.setMessage(message);
                // A null listener means Close only dismisses the dialog.
                builder.setNeutralButton("Close", null);
                dialog = builder.create();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                dialog = null;
            }
        } else {
            dialog = null;
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches PhotosFolderClickListener; a cancelled result leaves the saved
        // folder and summary unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String folder = data.getStringExtra("folder");
            // commit writes synchronously, so the value is stored before the summary changes.
            prefs.edit().putString("photos_folder", folder).commit();
            photosFolderPreference.setSummary(folder);
        }
    }

    public class CameraChangeListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // newValue is the entry value string, so "0" becomes "Camera 1"; returning true lets
            // the preference save the new value.
            preference.setSummary("Camera " + (Integer.parseInt((String) newValue) + 1));
            return true;
        }
    }

    public class AboutClickListener implements Preference.OnPreferenceClickListener {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The framework calls onCreateDialog(0) on the first showDialog(0) and reuses that
            // dialog afterwards.
            showDialog(0);
            return false;
        }
    }

    public class ContactClickListener implements Preference.OnPreferenceClickListener {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                // Looked up only to put the version name in the subject line.
                PackageInfo info = appContext.getPackageManager()
                        .getPackageInfo(appContext.getPackageName(), 0);
                // Sends an email intent whose subject carries the app name, version, device model
                // and Android release, with an empty body; if the package lookup fails, nothing is
                // sent.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("plain/text");
                String[] sendTo = {"developer@mail.example"};
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, sendTo);
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + info
                        .versionName + " (" + Build.MODEL + "/Android " + Build.VERSION.RELEASE + ")");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                activity.startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public class MoreAppsClickListener implements Preference.OnPreferenceClickListener {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                // Opens a store search; any exception, such as no app handling the scheme, is
                // caught, and the click then does nothing.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev"));
                activity.startActivity(marketIntent);
            } catch (Exception e) {
            }
            return false;
        }
    }

    public class PhotosFolderClickListener implements Preference.OnPreferenceClickListener {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent(activity, FolderSelectionActivity.class);
            // Passes the current folder, with the same fallback as the summary, under the "folder"
            // extra; the chosen path comes back under the same extra name in onActivityResult.
            intent.putExtra("folder", prefs.getString("photos_folder",
                    new StringBuilder(Environment.getExternalStorageDirectory().toString())
                            .append("/Mirror").toString()));
            startActivityForResult(intent, 0);
            return false;
        }
    }

    public class RotationChangeListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // newValue "0" to "3" indexes rotationLabels, so "3" shows the 270 degree label.
            preference.setSummary(rotationLabels[Integer.parseInt((String) newValue)]);
            return true;
        }
    }
}
