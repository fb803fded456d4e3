/*
 * Orders FileEntry objects by name, ignoring case, by comparing lowercased names.
 */
package app.folder.observer;

import java.util.Comparator;

public class NameComparator implements Comparator {
	public int compare(Object first, Object second) {
		return ((FileEntry) first).name.toLowerCase().compareTo(((FileEntry) second).name.toLowerCase());
	}
}
