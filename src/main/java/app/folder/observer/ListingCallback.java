/*
 * Callback that receives a path with the FileEntry list produced for it.
 */
package app.folder.observer;

import java.util.ArrayList;

public interface ListingCallback {
	public void onListed(String path, ArrayList<FileEntry> entries);
}
