/*
 * onCreate reads the starting folder from the incoming "folder" extra and builds a TreeView rooted
 * at external storage. It passes loadRoots a task that expands the tree to that folder.
 * FolderTreeListener keeps selectedFolder in step with the user's choice and refreshes the label.
 * The choose button returns selectedFolder with RESULT_OK; the result can be null if no folder was
 * given or picked.
 */
package com.hd.mirror.hdcamera.folderselectionlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.folder.tree.TreeListener;
import app.folder.tree.TreeNode;
import app.folder.tree.TreeView;

import com.hd.mirror.hdcamera.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user pick a folder from the storage's folder tree; returns it as the extra "folder".
 */
public class FolderSelectionActivity extends Activity {

	public TreeView treeView;
	public String selectedFolder;

	public class FolderTreeListener implements TreeListener {
		@Override
		public void onDirectorySelected(TreeNode node, ArrayList<String> whiteList) {
			// Only the field changes here; the result is sent when the choose button is pressed.
			selectedFolder = node.getPath();
			showSelectedFolder();
		}

		// a folder in the open tree changed on disk (called from the watcher's thread)
		public void onFolderChanged() {
			// Views may only be touched on the main thread, so the label update is posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					showSelectedFolder();
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_selection);
		// Null when the caller sent no extra; the tree then opens without expanding any path.
		selectedFolder = getIntent().getStringExtra("folder");
		final File root = Environment.getExternalStorageDirectory();

		treeView = new TreeView(this);
		treeView.setShouldListOnlyOnOpen(true);
		treeView.setTreeListener(new FolderTreeListener());
		((FrameLayout) findViewById(R.id.treeContainer)).addView(treeView);
		// Copied into a final local so the anonymous Runnable can capture it; it keeps the
		// starting value, not any later pick.
		final String folder = selectedFolder;
		treeView.loadRoots(new String[] {root.getName()}, new String[] {root.getPath()}, new Runnable() {
			public void run() {
				if (folder != null)
					treeView.expandPath(folder);
			}
		});

		findViewById(R.id.chooseBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the same key that onCreate reads, so a caller can pass the result back in
				// next time.
				setResult(RESULT_OK, new Intent().putExtra("folder", selectedFolder));
				finish();
			}
		});
	}

	/**
	 * Called from both listener callbacks; a null folder shows as empty text.
	 */
	public void showSelectedFolder() {
		((TextView) findViewById(R.id.selectedFolder)).setText(selectedFolder);
	}
}
