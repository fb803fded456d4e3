package app.folder.observer;

import android.os.FileObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class FolderWatcher 
{	
	public static class PathObserver extends FileObserver 
	{
		public final String path;		

		/**
		 * The watch is set on path, while monitorPath is the key used to look up listeners;
		 * TreeNode passes the same value for both.
		 */
		public PathObserver(String path, int mask, String monitorPath) 
		{
			super(path, mask);
			this.path = monitorPath;
		}

		@Override
		public void onEvent(int event, String path) 
		{
			// listeners are keyed by the watched folder, not by the changed entry
			String childPath = this.path;
			
			// this runs on the observer's thread: the tree adds and removes listeners under the same lock
			synchronized(FolderWatcher.listenersByPath)
			{
				ArrayList<ChangeListener> listeners = FolderWatcher.listenersByPath.get(childPath);
				
				if(listeners != null)
				{
					for(int q = 0; q < listeners.size(); q++)
					{
						if(listeners.get(q) != null)
						listeners.get(q).onFileEvent(event, childPath);
					}
				}
			}
			
		}
	}

	
	
	/**
	 * Each observer stays referenced here while it watches; TreeNode adds and removes them under
	 * the listenersByPath lock.
	 */
	public static ArrayList<FileObserver> observers = new ArrayList<FileObserver>();
	
	
	/**
	 * Maps a folder path to the nodes showing it; synchronize on this map to use it.
	 */
	public static HashMap<String, ArrayList<ChangeListener>> listenersByPath = new HashMap<String, ArrayList<ChangeListener>>();
	
}
