package app.util;

import android.content.Context;

import app.folder.observer.FileEntry;
import app.folder.observer.ListingCallback;
import app.folder.observer.NameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderLister {
	public static final int FOLDERS_ONLY = 2;

	/**
	 * Lists what is in the path, sorted by name, and hands it to the callback with the path.
	 * The callback runs on the caller's thread.
	 */
	@SuppressWarnings("unchecked")
	public static void listDirectory(Context context, String path, int mode, ArrayList<String> whiteList, ListingCallback callback)
	{
		ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
		File[] files = new File(path).listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (mode != FOLDERS_ONLY || file.isDirectory())
				{
					entries.add(new FileEntry(file));
				}
			}
		}
		Collections.sort(entries, new NameComparator());
		callback.onListed(path, entries);
	}
}
