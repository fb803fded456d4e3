/*
 * Robolectric tests of the Settings preference screen and the folder picker it opens. Before each
 * test the device is prepared and a fresh Settings is built; item reaches a preference by
 * top-level group and position, and children lists a tree node's child names in shown order. Tests
 * cover titles, summaries and click targets, choosing the photos folder through
 * FolderSelectionActivity and storing the result, and FolderLister's filtering and sorting.
 */
package com.hd.mirror.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import app.folder.observer.FileEntry;
import app.folder.observer.FolderWatcher;
import app.folder.tree.TreeNode;
import app.util.FolderLister;

import com.hd.mirror.hdcamera.folderselectionlibrary.FolderSelectionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Settings settings;
    private PreferenceScreen screen;

    @Before
    public void openSettings() throws Exception {
        Device.setUp();
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        screen = settings.getPreferenceScreen();
    }

    /**
     * The top-level entry at that index must be a group, or the cast throws.
     */
    private Preference item(int category, int index) {
        return ((PreferenceGroup) screen.getPreference(category)).getPreference(index);
    }

    private static List<String> children(TreeNode node) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < node.getChildNodeCount(); i++) {
            names.add(node.getChildNode(i).getName());
        }
        return names;
    }

    @Test
    public void settingsListTheirItemsUnderSettingsExtrasAndHelp() {
        assertEquals("Settings", screen.getPreference(0).getTitle());
        assertEquals(5, ((PreferenceGroup) screen.getPreference(0)).getPreferenceCount());
        ListPreference camera = (ListPreference) item(0, 0);
        assertEquals("Camera 1", camera.getEntries()[0]);
        assertEquals("Camera 1", camera.getSummary());

        ListPreference rotation = (ListPreference) item(0, 1);
        assertEquals("90 degrees", rotation.getSummary());
        // A click opens the list dialog; idling the main looper lets it show before item 2 is
        // picked, and idling again lets the choice reach the summary and the stored value "2".
        rotation.performClick(screen);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("180 degrees", rotation.getSummary());
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings).getString("rotation", ""));

        assertEquals("Maximum brightness", item(0, 2).getTitle());
        assertEquals("High fps", item(0, 3).getTitle());
        // The default photos folder is Mirror under external storage.
        assertEquals(Environment.getExternalStorageDirectory() + "/Mirror", item(0, 4).getSummary());

        item(1, 0).performClick(screen);
        assertEquals("market://search?q=pub:ExampleDev", shadowOf(settings).getNextStartedActivity().getDataString());
        item(2, 0).performClick(screen);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail subject begins with the app name and version, then an opening bracket.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("HD Mirror Camera 1.0 ("));
        item(2, 1).performClick(screen);
        assertEquals("HD Mirror Camera version 1.0 - by ExampleDev.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void photosFolderIsPickedFromTheTreeAndStored() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The name Alpha appears twice on this path, so the tree must select by full path, not by
        // name.
        new File(root, "Alpha/Beta/Alpha").mkdirs();
        new File(root, "camera").mkdirs();
        // A plain file at the root must not become a node: the root's children below are only the
        // two folders.
        new File(root, "notes.txt").createNewFile();
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("photos_folder", root + "/Alpha/Beta/Alpha").commit();

        settings.photosFolderPreference.performClick(screen);
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        FolderSelectionActivity picker = Robolectric.buildActivity(FolderSelectionActivity.class, open).setup().get();
        TextView chosen = picker.findViewById(R.id.selectedFolder);
        // The tree fills while the main looper runs, so this waits until the label shows the
        // stored folder.
        Device.runUntil(() -> chosen.getText().toString().endsWith("/Beta/Alpha"), 10);
        TreeNode rootNode = picker.treeView.getRootNodes()[0];
        assertEquals(List.of("Alpha", "camera"), children(rootNode));
        assertEquals(List.of("Beta"), children(rootNode.getChildNode(0)));
        // a refresh shows the chosen folder chosen again
        new File(root, "cam").mkdirs();
        // The new folder appears through a refresh, after which the deep Alpha node is selected
        // again.
        Device.runUntil(() -> children(rootNode).contains("cam")
                && picker.treeView.getSelectedNode() == rootNode.getChildNode(0).getChildNode(0).getChildNode(0), 10);

        // After the refresh the sorted children are Alpha, cam, camera, so index 2 is camera.
        rootNode.getChildNode(2).getNameView().performClick();
        assertEquals(root + "/camera", chosen.getText().toString());
        // One more folder forces another refresh while camera is chosen, so the next check sees
        // the rebuilt tree.
        new File(root, "Delta").mkdirs();
        Device.runUntil(() -> children(rootNode).contains("Delta"), 10);
        assertFalse("cam only begins the chosen name", rootNode.getChildNode(1).isExpanded());
        // the refreshed tree's nodes alone hear of changes
        assertEquals(List.of(rootNode.getChildNode(0)), FolderWatcher.listenersByPath.get(root + "/Alpha"));

        // The two activities were built separately, so the picker's result intent is handed to
        // Settings here.
        picker.findViewById(R.id.chooseBtn).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Both the stored preference and the summary now hold the camera path.
        assertEquals(root + "/camera", PreferenceManager.getDefaultSharedPreferences(settings).getString("photos_folder", ""));
        assertEquals(root + "/camera", settings.photosFolderPreference.getSummary());
    }

    @Test
    public void listingIsFoldersOnlySortedByNameAndTheTreeOpensAsFarAsThePathGoes() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "listing");
        for (String name : new String[] {"b", "A", "C"}) {
            new File(folder, name).mkdirs();
        }
        // This file sorts between A and b and would show up without the folders-only mode 2.
        new File(folder, "a.jpg").createNewFile();
        List<String> listed = new ArrayList<>();
        // The callback runs on this thread before listDirectory returns, so listed is complete on
        // the next line.
        FolderLister.listDirectory(settings, folder.getPath(), 2, null, (path, entries) -> {
            for (FileEntry entry : entries) {
                listed.add(entry.name);
            }
        });
        // Names compare ignoring case: plain String order would give A, C, b.
        assertEquals(List.of("A", "b", "C"), listed);

        // a folder that is not there: the tree opens down to its deepest existing parent
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Alpha").mkdirs();
        Intent open = new Intent(settings, FolderSelectionActivity.class).putExtra("folder", root + "/Alpha/Gone");
        FolderSelectionActivity picker = Robolectric.buildActivity(FolderSelectionActivity.class, open).setup().get();
        Device.runUntil(() -> root.getPath().concat("/Alpha").equals(picker.treeView.getSelectedPath()), 10);
        assertEquals(List.of("Alpha"), children(picker.treeView.getRootNodes()[0]));
    }
}
